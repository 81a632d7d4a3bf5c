/*
 * Starts the network requests behind the PDF notes screens and returns the results through
 * listener interfaces, keeping no state of its own. Both public methods enqueue calls on the
 * shared Retrofit client and wrap them with callback. That wrapper always runs a completion step
 * and delivers only successful, non-null bodies.
 */
package com.tornevo.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.listener.PDFNotesDynamicListListener;
import com.tornevo.core.listener.PDFNotesDynamicListener;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class PDFNotesDynamicViewModel extends ViewModel {

    /**
     * Fetches the PDF notes categories: as categories when categorized, else as study material unique categories.
     */
    public void getPDFNotesDynamic(PDFNotesDynamicListener listener, boolean categorized) {
        Api api = RetrofitClient.getInstance().getApi();
        // There are no loading updates here, and a failure leaves the listener without any call.
        if (categorized) {
            api.getPDFNotesDynamic().enqueue(callback(listener::setCategory, () -> { }));
        } else {
            api.getStudyMaterialUniqueCategory().enqueue(callback(listener::setStudyMaterialUniqueCategory, () -> { }));
        }
    }

    /**
     * Fetches a category's list from start: its sub-categories when it has any, else its notes.
     */
    public void getPDFNotesDynamicList(PDFNotesDynamicListListener listener, String category, int start) {
        // Loading is set before the request is enqueued, and the done step clears it on success,
        // an error status or a failure alike.
        listener.loading(true);
        RetrofitClient.getInstance().getApi().getPDFNotesDynamicList(category, start).enqueue(callback(model -> {
            // For example, an answer with categories [X] shows X as a sub-category row even if it
            // also has notes. With no categories the notes are shown, possibly none.
            if (model.getCategories().isEmpty()) listener.setNotes(model.getNotes());
            else listener.setUniqueCategories(model.getCategories());
        }, () -> listener.loading(false)));
    }

    /** Runs done when the call ends, then hands a successful answer to result. */
    private static <T> Callback<T> callback(Consumer<T> result, Runnable done) {
        return new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                // done runs before the result, so a listener sees loading(false) before setNotes
                // or setUniqueCategories.
                done.run();
                if (response.isSuccessful() && response.body() != null) result.accept(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                done.run();
                Timber.e(t, "PDF notes request failed");
            }
        };
    }
}
