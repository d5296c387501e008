/*
 * Feeds chat messages into a RecyclerView, reading them from the list held by MyAplication rather
 * than from a field of its own. Each row inflates one layout that holds both a local and a remote
 * bubble. Binding shows one bubble and hides the other, depending on whether the message is an
 * output message. addMessage only appends to the shared list, so the caller must notify the
 * adapter before the new row appears.
 */
package com.mellaria.sura.arlsura.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.model.MessageTokBok;

/**
 *Clase adaptador para la Lista de mensajes del chat
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {



    @Override
    public ViewHolder onCreateViewHolder ( ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder ( ViewHolder holder, int position) {
        // position indexes straight into the shared list, so that list must not change between
        // getItemCount and binding unless the adapter is notified.
        holder.bindTitular(MyAplication.getMessageTokBokList().get(position));
    }

    @Override
    public int getItemCount() {
        return MyAplication.getMessageTokBokList().size();
    }

    /**
     * Holds the four views of a row so that binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView textViewLocalMessage;
        private final TextView textViewRemoteMessage;
        private final LinearLayout linearLayoutLocalMessage;
        private final LinearLayout linearLayoutRemoteMessage;

        ViewHolder( View itemView) {
            super(itemView);
            textViewLocalMessage = itemView.findViewById(R.id.textViewMensajeLocal);
            textViewRemoteMessage  = itemView.findViewById(R.id.textViewMensajeRemoto);
            linearLayoutLocalMessage = itemView.findViewById(R.id.layoutMensajeLocal);
            linearLayoutRemoteMessage = itemView.findViewById(R.id.layoutMensajeRemoto);
        }

        void bindTitular ( MessageTokBok messageTokBok) {

            // Both visibilities are set in each branch because holders are recycled. A row that
            // last showed a remote message must hide that bubble when it is reused for an outgoing
            // one.
            if (messageTokBok.isOutputMessage()){
                linearLayoutLocalMessage.setVisibility(View.VISIBLE);
                linearLayoutRemoteMessage.setVisibility(View.GONE);
                textViewLocalMessage.setText(messageTokBok.getMesajeText());
            }else{
                linearLayoutLocalMessage.setVisibility(View.GONE);
                linearLayoutRemoteMessage.setVisibility(View.VISIBLE);
                textViewRemoteMessage.setText(messageTokBok.getMesajeText());
            }
        }
    }

    /**
     * Observers are not notified here, so the RecyclerView does not redraw until the caller
     * reports the insertion.
     */
    public void addMessage( MessageTokBok messageTokBok){
        MyAplication.getMessageTokBokList().add(messageTokBok);
    }
}
