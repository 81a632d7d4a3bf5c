/*
 * Shows one category's contents. On view creation it asks the view model for the category's first
 * list and acts as the listener that receives the answer. The answer arrives as either notes or
 * sub-categories, and each delivery replaces the list's adapter; the progress bar follows the
 * loading calls. The adapters get the host activity as their context, so their taps are routed by
 * whichever activity holds this fragment.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PDFNotesDynamicListAdapter;
import com.tornevo.core.adapter.StudyMaterialUCSingleCategoryAdapter;
import com.tornevo.core.listener.PDFNotesDynamicListListener;
import com.tornevo.core.model.PDFNotesDynamicListDataModel;
import com.tornevo.core.model.StudyModel;
import com.tornevo.core.viewmodel.PDFNotesDynamicViewModel;

import java.util.List;

/**
 * One category's PDF notes, or its sub-categories, on the PDF Notes screen.
 */
public class PDFNotesDynamicFragment extends Fragment implements PDFNotesDynamicListListener {
    private RecyclerView list;
    private ProgressBar progress;

    /**
     * The framework needs this constructor to recreate the fragment. It carries no category, so
     * only a fragment built with a category can create its view.
     */
    public PDFNotesDynamicFragment() {
    }

    public PDFNotesDynamicFragment(String category) {
        // The category is kept in the arguments rather than a field, so it survives recreation
        // after a configuration change or process restore.
        Bundle arguments = new Bundle();
        arguments.putString("category", category);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p_d_f_notes_dynamic, container, false);
        list = view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view model is scoped to this fragment, and the list always starts at offset 0.
        new ViewModelProvider(this).get(PDFNotesDynamicViewModel.class)
                .getPDFNotesDynamicList(this, requireArguments().getString("category"), 0);
        return view;
    }

    @Override
    public void setNotes(List<PDFNotesDynamicListDataModel> modelList) {
        PDFNotesDynamicListAdapter adapter = new PDFNotesDynamicListAdapter(getActivity());
        adapter.addData(modelList);
        list.setAdapter(adapter);
    }

    @Override
    public void setUniqueCategories(List<StudyModel> modelList) {
        StudyMaterialUCSingleCategoryAdapter adapter = new StudyMaterialUCSingleCategoryAdapter(getActivity());
        adapter.addData(modelList);
        list.setAdapter(adapter);
    }

    @Override
    public void loading(boolean value) {
        progress.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}
