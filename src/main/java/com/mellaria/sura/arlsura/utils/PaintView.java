/*
 * Drawing board for a video call. Local touches build a Path with quadratic smoothing. On release,
 * the path is painted into an off-screen bitmap, and its points, colour, tool type and view size
 * are sent through BoardDrawingSender. Remote strokes arrive as initialSignal, recivedSignal and
 * finishSignal, in that order, and reuse the same path and last point. onDraw layers white, a
 * background image, the bitmap and the live path, plus a 2x magnifier while zooming. The pencil
 * and zooming flags are static, so every instance shares them.
 */
package com.mellaria.sura.arlsura.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.model.PointBoard;
import com.mellaria.sura.arlsura.opentock.toolshelper.BoardDrawingSender;
import com.opentok.android.Session;

import java.util.ArrayList;

/**
 * Clase que se encarga de todo el trabajo de la pizarra digital en la comunicación por videollamada
 */
public class PaintView extends View implements View.OnTouchListener {

    /**
     * Points of the stroke in progress, filled by onTouchEvent and touchUp and cleared after each
     * send.
     */
    private final ArrayList<PointBoard> strokePoints = new ArrayList<>();
    private final PointF zoomPos= new PointF (0, 0);

    private static final float TOUCH_TOLERANCE = 0.8f;
    /**
     * These flags are static, so a tool change on one PaintView applies to all of them and
     * outlives the instance.
     */
    private static Boolean pencil=Constants.PENCIL;
    private static Boolean zooming=Constants.ZOOMING;

    private String colourHex = Constants.BLACK;
    private String colourHexLocal = Constants.BLACK;

    /**
     * Tool last chosen through togglePencil. finishSignal copies it back into pencil.
     */
    private Boolean statusPencil= null;

    /**
     * bmp holds the committed strokes and is drawn over bgImage; canvas draws into bmp.
     */
    private Bitmap bmp;
    private Bitmap bgImage;
    private Canvas canvas;

    private Path path;
    private final Paint bmpPaint;
    private final Paint paint;
    /**
     * Last point added to the current path, used as the next curve's control point.
     */
    private float mX, mY;
    private int colour;

    public PaintView( Context context, Session session) {
        super(context);

        this.setDrawingCacheEnabled(true);

        colour = Color.BLACK;
        path = new Path ();
        bmpPaint = new Paint();
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(colour);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6); // Width of each stroke mark
        statusPencil=true;

        // The sender built here is not kept. touchUp reaches the sender through
        // BoardDrawingSender.getInstance().
        new BoardDrawingSender ( session );
    }

    /**
     * Does the same allocation as onSizeChanged, but for a caller-given size, and also publishes
     * the canvas on MyAplication for finishSignal to fall back on. Only a call made while canvas
     * is null allocates anything. Each ARGB_8888 bitmap takes 4 bytes per pixel, so at 1080x1920
     * each one is about 8.3 MB.
     */
    public void initCanvas(int w, int h){

        if (canvas==null){
            super.onSizeChanged(w, h,0,0);

            bgImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            canvas = new Canvas(bmp);
            MyAplication.getInstance().setCanvas( canvas );
        }
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh) {

        // Once a canvas exists, a later resize keeps the first bitmaps and their size.
        if (canvas==null){
            super.onSizeChanged(w, h,oldw,oldh);

            bgImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            canvas = new Canvas(bmp);
        }
    }

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * The last point is added before sending so the remote side gets the stroke's end. The path is
     * reset after drawing so onDraw stops showing it as live.
     */
    private void touchUp() {
        path.lineTo(mX, mY);
        sendPoint( mX, mY );
        canvas.drawPath( path, paint );
        path.reset();
        String strokeType;
        // The type follows the current pencil and zoom flags.
        if (pencil) {
            strokeType = "pencil";
        } else if (zooming) {
            strokeType = "zooming";
        } else {
            strokeType = "eraser";
        }
        // The view height and width are sent along with the points, and the list is cleared
        // afterwards so the next stroke starts empty.
        BoardDrawingSender.getInstance().sendStroke( strokePoints, colourHex, strokeType, this.getHeight(), this.getWidth() );
        strokePoints.clear();
    }

    private void touchMove(float x, float y) {

        // Moves under TOUCH_TOLERANCE (0.8 px) on both axes are skipped. The curve uses the
        // previous point as its control point and ends at the midpoint. For example, from (10,10)
        // to (20,14) the curve ends at (15,12), which smooths the line.
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void sendPoint(float x, float y) {
        final PointBoard point = new PointBoard();
        point.setX( x );
        point.setY( y );
        strokePoints.add(point);
    }

    /**
     * Starts a remote stroke; like touchStart, it discards any live local path.
     */
    public void initialSignal( float x, float y ) {

        touchStart(x, y);
    }

    /**
     * Uses the same smoothing as touchMove, but redraws at once because no touch event will
     * trigger the invalidate.
     */
    public void recivedSignal ( float x, float y ) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
        invalidate();
    }

    public void finishSignal() {
        path.lineTo(mX, mY);

        // If this view has not been sized yet, it borrows the canvas that initCanvas published,
        // which may belong to another PaintView.
        if (canvas == null){
            canvas=MyAplication.getInstance().getCanvas();
        }
        // Remote strokes use the local paint's current colour, width and mode.
        canvas.drawPath(path, paint);

        // This restores the tool mode chosen with togglePencil and re-applies eraser mode when it
        // is the eraser.
        pencil = statusPencil;
        if (!pencil){
            toggleEraser();}

        path.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Every touch event resets the color and width: colourHexLocal at width 8 with the pencil,
        // the eraser's width otherwise.
        if (pencil){
            setColor(colourHexLocal);
        }else {
            setColorErase(Constants.BLACK);
        }
        // The raw point is recorded for every event, so the sent stroke holds each down, move and
        // up position, including those that touchMove skips.
        sendPoint( x, y );


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchStart(x, y);
                // A down event alone would leave an empty path. Offsetting by the tolerance (0.8
                // px) makes touchMove add a segment, so a tap leaves a dot, and that extra point
                // is sent as well.
                float x2 = x+TOUCH_TOLERANCE;
                float y2 = y+TOUCH_TOLERANCE;
                touchMove(x2,y2);
                sendPoint( x2, y2 );
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
            default:Log.i("Info: ","action");
                break;
        }
        // Returning true keeps the move and up events of the gesture coming.
        return true;
    }

    @Override
    protected void onDraw( Canvas canvas) {
        // Layers are drawn in this order: white, then the background image, then the committed
        // strokes, then the stroke being drawn.
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap( bgImage, 0, 0, bmpPaint );
        canvas.drawBitmap(bmp, 0, 0, bmpPaint);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);

        // The magnifier samples bmp only, which holds the strokes but not bgImage. A bitmap point
        // p is drawn at 2p minus zoomPos, so the circle's centre shows pixel zoomPos itself. A
        // touch at (100,50) shows bitmap pixel (100,50) at the centre, and the 100 px radius
        // covers 50 px of the bitmap each way.
        if (zooming){
            BitmapShader shader = new BitmapShader (bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            Matrix matrix = new Matrix ();
            bmpPaint.setShader (shader);

            matrix.reset ();
            matrix.postScale (2, 2);//Zoom Factor

            matrix.postTranslate (-zoomPos.x, -zoomPos.y);
            shader.setLocalMatrix (matrix);

            canvas.drawCircle ( zoomPos.x, zoomPos.y, 100,bmpPaint );
        }
    }

    public void togglePencil( Boolean isActivePencil) {

        // Choosing any tool removes the zoom touch listener.
        setZoom(false);
        // The chosen mode is saved so finishSignal can restore it after a remote stroke.
        statusPencil=isActivePencil;

        if (isActivePencil){
            paint.setXfermode(null);
            pencil=true;
        }else{
            toggleEraser();
        }
    }

    /**
     * Sets the eraser width of 15. In CLEAR mode the colour has no effect on the pixels.
     */
    private void setColorErase( String color) {
        colourHex = color;
        paint.setColor(Color.parseColor(color));
        colour=Color.parseColor(color);
        paint.setStrokeWidth(15);//Size eraser
    }

    public void setColorLocal(String colourHexLocal) {
        this.colourHexLocal = colourHexLocal;
    }

    /**
     * The colour is white, and the width is set to 15 by both calls.
     */
    public void setSizeErase() {
        setColorErase(Constants.WHITE);
        paint.setStrokeWidth(15);//Size Eraser
    }

    /**
     * The ratio is height divided by width. When it is at least 1, or exactly equal to the
     * constant, the height takes the Width argument and the width is height/ratio. Otherwise the
     * width takes the Heigth argument, so a 1000x500 bitmap with Heigth 800 becomes 800x400. It
     * returns true only when a canvas already exists. Otherwise initCanvas replaces bgImage with a
     * blank bitmap and false is returned, so the caller must set the image again.
     */
    public boolean setImage(Bitmap bitmap, int Width , int Heigth) {

        if(bitmap !=null){

            float ratio= (float) bitmap.getHeight() / bitmap.getWidth();
            float scaledWidth;
            float scaledHeight;
            if(ratio >= 1 || ratio == 0.81818181f){
                scaledHeight = Width;
                scaledWidth = scaledHeight / ratio;
            }else{
                scaledWidth = Heigth;
                scaledHeight = ratio * scaledWidth;
            }

            bgImage = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, false);

            if (canvas != null){
                // The image is drawn into bmp with the stroke paint, and the pending upload URI on
                // MyAplication is then emptied.
                canvas.drawBitmap(bgImage,0,0,paint);
                MyAplication.getInstance().setUriImageUpload("");
                return true;
            }
            initCanvas(MyAplication.getInstance().getWidthCanvas(),MyAplication.getInstance().getHeigthCanvas());
        }
        return false;
    }

    protected int getColor(){
        return colour;
    }

    public void setColor(String color) {
        // Color.parseColor does not accept three-digit strings, so "#000" is mapped to
        // Constants.BLACK. In both branches the width ends at 8.
        if(color.equals("#000")){
            colourHex = Constants.BLACK;
            paint.setColor(Color.parseColor(Constants.BLACK));
            colour= Color.parseColor(Constants.BLACK);
        }else{
            colourHex = color;
            paint.setColor(Color.parseColor(color));
            colour=Color.parseColor(color);
            paint.setStrokeWidth(8);}
        paint.setStrokeWidth(8);//Size pencil
    }

    /**
     * The bitmap is filled with opaque white, which hides the strokes and, because bmp lies over
     * bgImage, the background image as well.
     */
    public void clear(){
        path = new Path ();
        canvas.drawColor (Color.WHITE);

        if (bgImage != null){
            Log.i ( "Info: ", "change bgImage" );
        }
        invalidate();
    }

    /**
     * While this listener is attached, onTouch returns true and consumes the events, so
     * onTouchEvent does not draw.
     */
    public void setZoom( boolean value) {

        if (value) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    @Override public boolean onTouch( View v, MotionEvent event) {
        boolean ret;

        // The magnifier follows the finger for every event.
        zoomPos.x= event.getX();
        zoomPos.y= event.getY();

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                zooming = true;

                invalidate(); // Causes onDraw() refresh
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                zooming = false;
                invalidate();

                ret = true;
                break;
            default:
                Log.i("Info: ","into defaultSwitch");
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * CLEAR turns drawn pixels of bmp transparent, uncovering bgImage beneath instead of painting
     * white.
     */
    private void toggleEraser(){
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        paint.setAlpha(0xff);
        pencil=false;//Mode Eraser
    }

    public Boolean getPencil() {
        return pencil;
    }

    /**
     * The field is static, so this changes the tool for every PaintView.
     */
    public void setPencil(Boolean pencil) {
        PaintView.pencil = pencil;
    }

    public Boolean getZooming() {
        return zooming;
    }

    public void setZooming(Boolean zooming) {
        PaintView.zooming = zooming;
    }

}
