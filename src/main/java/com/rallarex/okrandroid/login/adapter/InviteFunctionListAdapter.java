/*
 * A RecyclerView adapter that shows one row per InviteFunctionModel, with an icon, a name and a
 * description. Rows are read from the public models field, so callers set it and notify the
 * adapter themselves. A null list shows no rows.
 */
package com.rallarex.okrandroid.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallarex.okrandroid.login.bean.InviteFunctionModel;
import com.rallarex.okrmanagement.R;

import java.util.ArrayList;

public class InviteFunctionListAdapter extends RecyclerView.Adapter<InviteFunctionListAdapter.InviteFunctionViewHolder> {
    public ArrayList<InviteFunctionModel> models;

    @NonNull
    @Override
    public InviteFunctionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every position inflates the same layout. The holder looks up its three views once, so
        // binding does not search the view tree again.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_invite_function_list, null);
        return new InviteFunctionViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteFunctionViewHolder inviteFunctionViewHolder, int i) {
        InviteFunctionModel model = models.get(i);
        // A null entry is not bound.
        if (model != null) {
            // getIcon is used as a drawable resource id.
            inviteFunctionViewHolder.icon.setImageResource(model.getIcon());
            inviteFunctionViewHolder.name.setText(model.getFunctionName());
            inviteFunctionViewHolder.des.setText(model.getDes());
        }
    }

    @Override
    public int getItemCount() {
        // Guards against models never having been assigned.
        return models == null ? 0 : models.size();
    }

    /**
     * ViewHolder 用于布局中的控件展示
     */
    public static class InviteFunctionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name, des;

        public InviteFunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.invite_function_icon);
            name = itemView.findViewById(R.id.invite_function_name);
            des = itemView.findViewById(R.id.invite_function_des);
        }
    }
}
