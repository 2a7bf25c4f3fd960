/*
 * Lists employees, each row showing either a profile photo or an initial badge, plus the full
 * name, employee id and email. A click on a row reports that employee through the callback. The
 * list comes from the constructor or from updateList, which replaces it by reference and redraws.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.Employee;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ManageEmployeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Employee> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;
    private Context context;

    public ManageEmployeeListAdapter(Context context, List<Employee> list, RecyclerItemClickCallback listener) {
        this.mList = list;
        this.context = context;
        this.recyclerItemClickCallback = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<Employee> employeeList) {
        mList = employeeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_manage_employee_list, parent, false);
        return new CellViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Only one type occurs: RecyclerView's default getItemViewType returns 0, which equals
        // ITEM_TYPE_PRODUCT, and default covers any other value.
        int itemType = rawHolder.getItemViewType();
        switch (itemType) {
            default:
            case ITEM_TYPE_PRODUCT:

                CellViewHolder holder = (CellViewHolder) rawHolder;
                // A photo is loaded only for a non-null, non-empty URL. The hidden view is
                // INVISIBLE rather than GONE, so both views keep their layout space.
                if (mList.get(position).getProfileImage() != null && !mList.get(position).getProfileImage().equals("")) {
                    Glide.with(context)
                            .load(mList.get(position).getProfileImage())
                            .apply(new RequestOptions().placeholder(R.drawable.user_pic))
                            .into(holder.ivProfileImage);
                    holder.ivProfileImage.setVisibility(View.VISIBLE);
                    holder.rlCode.setVisibility(View.INVISIBLE);

                } else {
                    holder.ivProfileImage.setVisibility(View.INVISIBLE);
                    holder.rlCode.setVisibility(View.VISIBLE);
                    // The badge shows the first character of the first name, for example "J" for a
                    // name starting with J. This needs a non-empty first name.
                    holder.tvCode.setText(String.valueOf(mList.get(position).getFirstName().charAt(0)));
                }

                String Name = mList.get(position).getFirstName();

                // The last name is appended after a space when present, so "A" and "B" give "A B".
                // Without a last name, only the first name shows.
                if(mList.get(position).getLastName()!=null)
                {
                    Name = Name + " " + mList.get(position).getLastName();

                }

                holder.tvName.setText(Name);
                holder.tvEmployeeId.setText(mList.get(position).getEmployeeID());
                holder.tvEmail.setText(mList.get(position).getEmail());
                // The lambda reads mList at the bound position when the click happens, so it
                // reports whichever employee sits at that index then.
                holder.itemView.setOnClickListener(v -> recyclerItemClickCallback.onItemClick(mList.get(position), "item"));
        }
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }

    }
    // VIew Holder Class
    private class CellViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        private ImageView ivProfileImage;
        private RelativeLayout rlCode;
        private TextView tvName, tvEmail, tvEmployeeId, tvCode;

        public CellViewHolder(View itemView) {
            super(itemView);
            tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvEmployeeId = (TextView) itemView.findViewById(R.id.tvId);
            tvEmail = (TextView) itemView.findViewById(R.id.tvEmail);
            ivProfileImage = (ImageView) itemView.findViewById(R.id.ivProfilePic);
            rlCode = (RelativeLayout) itemView.findViewById(R.id.rlCode);
        }
    }

    // View Type

    private final int
            ITEM_TYPE_PRODUCT = 0;
}
