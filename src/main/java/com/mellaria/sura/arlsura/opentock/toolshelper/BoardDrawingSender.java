/*
 * Packs one whiteboard stroke (its points, colour, tool and size) into a signal of type "stroke"
 * and sends its text form through the application's session model. The constructor stores itself
 * in a static slot that getInstance returns, so getInstance gives null until one sender has been
 * built. The connection id comes from the application's session, not from the session given to the
 * constructor.
 */
package com.mellaria.sura.arlsura.opentock.toolshelper;

import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.model.BaseSignal;
import com.mellaria.sura.arlsura.model.PointBoard;
import com.mellaria.sura.arlsura.model.Stroke;
import com.opentok.android.Session;

import java.util.ArrayList;

public class BoardDrawingSender {

	private static final String SIGNAL_TYPE_STROKE = "stroke";
	private static BoardDrawingSender instance;
	private static Session mSession;

	public BoardDrawingSender(Session session){
		instance = this;
        mSession = session;
	}
	public static BoardDrawingSender getInstance(){
        return instance;
	}

	public void sendStroke(ArrayList<PointBoard> currentStroke,String color, String tool, float height, float width) {

        BaseSignal signal = new BaseSignal();

        signal.setType(SIGNAL_TYPE_STROKE);

        signal.setConnectionId(MyAplication.getInstance().getSession().getConnection().getConnectionId());

        // The user name is left empty, so only the connection id tells receivers who drew the
        // stroke.
        signal.setUserName("");


        Stroke stroke = new Stroke();
        stroke.setColor(color);
        stroke.setStrokeList(currentStroke);
        stroke.setTool(tool);
        stroke.setHeigth(height);
        stroke.setWidth(width);

        signal.setMessage(stroke);

		MyAplication.getInstance().sessionModel.sendSignal(SIGNAL_TYPE_STROKE, signal.toString());
	}
}
