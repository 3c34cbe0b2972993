/*
 * Grid adapter that builds one row view per shift table. Each row shows date, weekday and period,
 * clinic type, price and status, and the time text and status background are styled by
 * availability. Each position gets a freshly inflated view. setItems swaps the list and calls
 * refreshViews, while the constructor calls buildViews.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.entity.ShiftTable.Status;
import com.talvetor.guahao.util.TextFormatter;
import com.talvetor.guahao.view.BaseGridAdapter;
import com.talvetor.plat.guizhou.R;

import java.util.List;

public class ShiftTableAdapter extends BaseGridAdapter {

    protected List<ShiftTable> items;

    public ShiftTableAdapter( Context c, List<ShiftTable> shiftTables ) {
        super( c );
        this.items = shiftTables;
        buildViews();
    }

    /**
     * The list is kept by reference, so later changes to it show only after another refresh.
     */
    public void setItems( List<ShiftTable> shiftTables ) {
        this.items = shiftTables;
        refreshViews();
    }

    @Override
    public int getCount() {
        // items must be non-null here, or the count call throws.
        return items.size();
    }

    @Override
    public View getView( int position ) {
        return bindView( items.get( position ), position );
    }

    private View bindView( ShiftTable table, int position ) {
        // A new holder and a newly inflated view are made on every call. The holder only carries
        // the lookups within this method and is not stored on the view.
        ShiftTableViewHolder holder = new ShiftTableViewHolder( this );

        View view = inflater.inflate( R.layout.gh_doct_schedule_item, null );
        holder.timeText = (TextView) view.findViewById( R.id.doct_schedule_time );
        holder.typeText = (TextView) view
                .findViewById( R.id.doct_schedule_clinic_type );
        holder.priceText = (TextView) view.findViewById( R.id.doct_schedule_price );
        holder.statusText = (TextView) view.findViewById( R.id.textStatus );

        // the last row has no underline
        if ( items != null && position == items.size() - 1 ) {
            // Clears the underline's background on the last position only, so the final row has no
            // separator line.
            view.findViewById( R.id.schedule_underline ).setBackgroundDrawable(
                    null );
        }

        // The time text is the formatted date, a space, the weekday, then the period appended with
        // no separator between them.
        holder.timeText.setText( TextFormatter.formatDate( table.getDate() ) + " "
                + TextFormatter.formatWeekday( table.getDate() ) + table.getPeriod() );
        holder.typeText.setText( table.getClinicType() );
        // A price of 0 or less leaves the price text empty. A positive price is formatted and
        // followed by 元.
        String price = ( table.getPrice() > 0 ? TextFormatter.formatPrice( table.getPrice() ) + "元" : "" );
        holder.priceText.setText( price );

        Status status = table.getStatus();
        // getStatus must not return null, because both its text and its style are read directly.
        holder.statusText.setText( status.getText() );

        applyStatusStyle( holder, status );
        return view;
    }

    private void applyStatusStyle( ShiftTableViewHolder holder, Status status ) {
        // Only AVAILABLE gets the available background and highlight colour. Every other status
        // shares the gray, unavailable look.
        int bgResId = status == Status.AVAILABLE ? R.drawable.schedule_rect_available
                : R.drawable.schedule_rect_unavailable;
        int textColor = status == Status.AVAILABLE ? context.getResources()
                .getColor( R.color.doctor_selected_title_bg ) : context.getResources()
                .getColor( R.color.text_color_gray_light );
        holder.timeText.setTextColor( textColor );
        holder.statusText.setBackgroundResource( bgResId );
    }
}
