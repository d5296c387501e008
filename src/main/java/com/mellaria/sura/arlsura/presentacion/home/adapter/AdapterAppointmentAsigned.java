/*
 * Shows one row per ResultEventsAffiliate, filling each row from the appointment_assigned layout
 * with the advice type, the date and the start and end hours, all formatted through Utils. The
 * adapter keeps the exact list it was given, so removeItem changes the caller's list as well. A
 * click on a row's delete area sends that row's position and the whole list to
 * Home.View.openBottomSheet. The view can then call removeItem with that same position once it has
 * finished the action.
 */
package com.mellaria.sura.arlsura.presentacion.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.model.ResultEventsAffiliate;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.utils.Utils;

import java.util.List;

public class AdapterAppointmentAsigned extends RecyclerView.Adapter<AdapterAppointmentAsigned.ViewHolderAppointmentAssigned> {

    /**
     * This is shared with the caller and with openBottomSheet, so items removed here also
     * disappear for both of them.
     */
    private List<ResultEventsAffiliate> eventsOfAffiliate;
    private Home.View view;

    public AdapterAppointmentAsigned(List<ResultEventsAffiliate> eventsOfAffiliate, Home.View view) {
        this.eventsOfAffiliate = eventsOfAffiliate;
        this.view = view;

    }

    @NonNull
    @Override
    public ViewHolderAppointmentAssigned onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_assigned, parent, false);
        return new ViewHolderAppointmentAssigned(layout);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderAppointmentAssigned holder, int position) {
        // getAdapterPosition equals position at bind time, and every field is read from that one
        // entry.
        String dateString = Utils.dateCurrentFormater(eventsOfAffiliate.get(holder.getAdapterPosition()).getStart());
        String starHourFormater = Utils.getFormatHour(eventsOfAffiliate.get(holder.getAdapterPosition()).getStart());
        String endHourFormater = Utils.getFormatHour(eventsOfAffiliate.get(holder.getAdapterPosition()).getEnd());
        holder.typeAdvice.setText(eventsOfAffiliate.get(holder.getAdapterPosition()).getTipoAsesoria());
        holder.dateAppointment.setText("Fecha: " + dateString);
        holder.starHour.setText("Hora Inicio: " + starHourFormater + " a " + endHourFormater);

        // The listener is set again on each bind, which replaces the listener from the row's
        // earlier item.
        holder.appointmentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // still points at the right entry after earlier removals have shifted the rows.
                view.openBottomSheet(holder.getAdapterPosition(), eventsOfAffiliate);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventsOfAffiliate.size();
    }

    class ViewHolderAppointmentAssigned extends RecyclerView.ViewHolder {
        private TextView typeAdvice;
        private TextView dateAppointment;
        private TextView starHour;
        private LinearLayout appointmentDelete;

        ViewHolderAppointmentAssigned(View viewItem) {
            super(viewItem);
            typeAdvice = viewItem.findViewById(R.id.type_advice);
            dateAppointment = viewItem.findViewById(R.id.date_appointment);
            starHour = viewItem.findViewById(R.id.date_start_hour);
            appointmentDelete = viewItem.findViewById(R.id.appointment_delete);
        }

    }

    /**
     * The position must be within the list's range, otherwise List.remove throws
     * IndexOutOfBoundsException. After the removal the full data-set notification rebinds every
     * row, so each bound position is current again.
     */
    public void removeItem(int position) {
        eventsOfAffiliate.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
