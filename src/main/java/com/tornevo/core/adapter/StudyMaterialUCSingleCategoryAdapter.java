/*
 * Lists sub-category names in one-line rows and turns a tap into navigation. When the hosting
 * context implements PDFNotesDynamicListener, the tap goes to its categorizedOnClick. Otherwise a
 * new PDFDynamicCategoryActivity is started with the name in the "category" extra. addData appends
 * and redraws everything.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.PDFDynamicCategoryActivity;
import com.tornevo.core.listener.PDFNotesDynamicListener;
import com.tornevo.core.model.StudyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of sub-categories; a tap opens the sub-category's own screen.
 */
public class StudyMaterialUCSingleCategoryAdapter extends RecyclerView.Adapter<StudyMaterialUCSingleCategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<StudyModel> categories = new ArrayList<>();

    public StudyMaterialUCSingleCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows are added to what is already shown, so repeated calls accumulate rows.
     */
    public void addData(List<StudyModel> modelList) {
        categories.addAll(modelList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is read at bind time and captured by the click listener, so a recycled row
        // navigates with the name it currently shows.
        String category = categories.get(position).getCategory();
        holder.name.setText(category);
        holder.itemView.setOnClickListener(view -> {
            // The interface check comes first, so a host that implements it never gets a new
            // activity from this adapter.
            if (context instanceof PDFNotesDynamicListener) {
                ((PDFNotesDynamicListener) context).categorizedOnClick(category);
            } else {
                context.startActivity(new Intent(context, PDFDynamicCategoryActivity.class).putExtra("category", category));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
