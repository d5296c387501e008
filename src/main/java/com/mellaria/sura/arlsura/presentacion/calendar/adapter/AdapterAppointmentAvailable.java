/*
 * Shows free appointment slots in a RecyclerView, one row per FreeTimes entry, with its start and
 * end hours in lower case. Tapping a row's assign view passes that slot's unchanged start and end
 * strings to the calendar view's appointmentSelected.
 */
package com.mellaria.sura.arlsura.presentacion.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.model.FreeTimes;
import com.mellaria.sura.arlsura.presentacion.calendar.interfaces.Calendar;

import java.util.List;

public class AdapterAppointmentAvailable extends RecyclerView.Adapter<AdapterAppointmentAvailable.ViewHolder> {

    private List<FreeTimes> freeTimes;

    private Calendar.View view;

    public AdapterAppointmentAvailable(List<FreeTimes> freeTimesList, Calendar.View view) {
        this.freeTimes = freeTimesList;
        this.view = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_available_appointments, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The times are read once per bind and kept in locals, so the click listener reports the
        // slot bound at that moment. A null time would throw at toLowerCase.
        String hourStart = freeTimes.get(i).getStarTime();
        String hourEnd = freeTimes.get(i).getEndTime();
        viewHolder.startHourAppointment.setText(hourStart.toLowerCase());
        viewHolder.endHourAppointment.setText(hourEnd.toLowerCase());
        // A new listener is set on every bind because recycled holders are reused for other
        // positions and must not report a slot from an earlier bind.
        viewHolder.assignAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.appointmentSelected(hourStart, hourEnd);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor. A null list would throw
        // here.
        return freeTimes.size();
    }

    /**
     * Each row's three views are looked up once, when the row is inflated, and reused on later
     * binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView startHourAppointment, endHourAppointment, assignAppointment;

        ViewHolder(View itemView) {
            super(itemView);
            startHourAppointment = itemView.findViewById(R.id.tv_star_hour_appointment);
            endHourAppointment = itemView.findViewById(R.id.tv_end_hour_appointment);
            assignAppointment = itemView.findViewById(R.id.assign_appointment);
        }
    }
}
