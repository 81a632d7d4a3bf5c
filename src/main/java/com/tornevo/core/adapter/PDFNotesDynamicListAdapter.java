/*
 * Shows one two-line row per note, with the title above a status of purchased, free or price, and
 * routes a tap by that status. A purchased or zero-price note opens its PDF URL through an
 * ACTION_VIEW intent. Any other note asks the hosting activity for its payment sheet, which works
 * only when the adapter's context is PDFNotesDynamicActivity or PDFDynamicCategoryActivity. Data
 * only grows through addData, which appends and redraws the whole list.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PDFDynamicCategoryActivity;
import com.tornevo.core.activity.PDFNotesDynamicActivity;
import com.tornevo.core.model.PDFNotesDynamicListDataModel;
import com.tornevo.core.model.PurchaseType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of PDF notes: a free or purchased note opens its PDF, a paid one the hosting screen's payment sheet.
 */
public class PDFNotesDynamicListAdapter extends RecyclerView.Adapter<PDFNotesDynamicListAdapter.ViewHolder> {
    private final Context context;
    private final List<PDFNotesDynamicListDataModel> notes = new ArrayList<>();

    public PDFNotesDynamicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * This appends rather than replaces, so calling it twice with the same list shows every note
     * twice.
     */
    public void addData(List<PDFNotesDynamicListDataModel> modelList) {
        notes.addAll(modelList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PDFNotesDynamicListDataModel note = notes.get(position);
        // The price string must parse as a number; "0" and "0.00" both give zero and count as
        // free.
        boolean free = Double.parseDouble(note.getPrice()) == 0;
        holder.title.setText(note.getTitle());
        // Purchased is checked before free, so a purchased note with price 0 still reads as
        // purchased.
        holder.price.setText(note.isPurchased() ? context.getString(R.string.purchased)
                : free ? context.getString(R.string.free) : context.getString(R.string.price, note.getPrice()));
        holder.itemView.setOnClickListener(view -> {
            // The checks run in order. A free or purchased note opens the PDF. Otherwise each
            // known host type gets the payment sheet with the note id, the DynamicNotes key, the
            // title and the price. With any other context the tap does nothing.
            if (free || note.isPurchased()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(note.getPdfUrl())));
            } else if (context instanceof PDFNotesDynamicActivity) {
                ((PDFNotesDynamicActivity) context).showBottomPaymentDialog(note.getId(), PurchaseType.DynamicNotes.getKey(), note.getTitle(), note.getPrice());
            } else if (context instanceof PDFDynamicCategoryActivity) {
                ((PDFDynamicCategoryActivity) context).showBottomPaymentDialog(note.getId(), PurchaseType.DynamicNotes.getKey(), note.getTitle(), note.getPrice());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            price = itemView.findViewById(android.R.id.text2);
        }
    }
}
