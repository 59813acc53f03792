/*
 * Feeds a RecyclerView with cells showing each price item's gasname and price. It reports
 * Integer.MAX_VALUE items and maps each position back into the list with position % size. The list
 * reference is stored as given, not copied, so changes made to it show on the next bind.
 */
package net.sourceforge.gallarel.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.List;

import net.sourceforge.gallarel.bean.OilPriceBean;

public class ToadyOilPriceAdapter extends RecyclerView.Adapter<ToadyOilPriceAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<OilPriceBean> list;

    public ToadyOilPriceAdapter(Context context, List<OilPriceBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // endless scrolling; positions wrap around the list in onBindViewHolder
        return Integer.MAX_VALUE;
    }

    @Override
    public ToadyOilPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the cell layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View view = mInflater.inflate(R.layout.gv_item_oilprice, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);


        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A null or empty list binds nothing, so the cell keeps its inflated or last bound text.
        // With three items, for example, position 7 shows item 7 % 3 = 1.
        if (list != null) {
            int size = list.size();
            if (size > 0 && position % size < size) {
                // Full-width brackets in the name are replaced with ASCII brackets before the name
                // is shown.
                viewHolder.tv_name.setText(list.get(position % size).gasname.replace("（", "(").replace("）", ")"));
                viewHolder.tv_price.setText(list.get(position % size).price);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_price;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
