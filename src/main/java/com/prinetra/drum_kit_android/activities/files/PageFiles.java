/*
 * One page of the file picker: a vertical RecyclerView of files with dividers, plus texts for "no
 * permission" and "no files". Layout and view ids are found by resource name through Files.
 * setData swaps in the list for a page and refreshes it, the inner adapter builds an ItemFile for
 * each row, and a tap goes from ItemFile to this holder and then on to PageListFilesListener with
 * the page index added.
 */
package com.prinetra.drum_kit_android.activities.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.Files;

public class PageFiles extends RecyclerView.ViewHolder implements FileOnClickListener {

    private final AdapterListFiles adapter;
    private final Context context;

    private final PageListFilesListener listener;
    private final TextView textViewNoPermission;
    private final TextView textViewNoFiles;

    /**
     * Page position set by setData and sent with every click, so one listener can serve several
     * pages.
     */
    private int index;
    /**
     * Read by the adapter's getItemCount and onBindViewHolder, so setData must run before the list
     * is laid out.
     */
    private SimpleLst<DataItemFile> data;

    public PageFiles(@NonNull View rootView, Files files, PageListFilesListener listener) {
        super(rootView);
        this.listener = listener;
        int itemFileId = files.getResIdentifier("item_file", "layout");
        int textViewDisplayNameId = files.getResIdentifier("text_view_display_name", "id");
        textViewNoPermission = rootView.findViewById(files.getResIdentifier("text_view_no_permission", "id"));
        textViewNoFiles = rootView.findViewById(files.getResIdentifier("text_view_no_files", "id"));
        // The holder itself is the row listener, so clicks pass through onClickFile and get the
        // page index.
        adapter = new AdapterListFiles(itemFileId, textViewDisplayNameId, this);
        RecyclerView recyclerView = rootView.findViewById(files.getResIdentifier("recycler_view_list_files", "id"));
        this.context = rootView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickFile(String uri, String displayName) {
        listener.onClickFile(index, uri, displayName);
    }

    public void setData(int index, boolean hasPermission, SimpleLst<DataItemFile> data) {
        this.index = index;
        this.data = data;
        // With permission, "no files" is shown first and onBindViewHolder hides it as soon as a
        // row binds, so it stays visible only for an empty list; without permission only the
        // permission text shows.
        if (hasPermission) {
            textViewNoPermission.setVisibility(View.INVISIBLE);
            textViewNoFiles.setVisibility(View.VISIBLE);
        } else {
            textViewNoPermission.setVisibility(View.VISIBLE);
            textViewNoFiles.setVisibility(View.INVISIBLE);
        }
        // The whole list is replaced, so every row is rebound rather than updated one by one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner class so it can reach the outer data, context and textViewNoFiles.
     */
    private class AdapterListFiles extends RecyclerView.Adapter<ItemFile> {

        private final FileOnClickListener listener;
        private final int layoutItemResId;
        private final int textViewDisplayNameResId;

        public AdapterListFiles(int layoutItemResId, int textViewDisplayNameResId,
                                FileOnClickListener listener) {
            this.layoutItemResId = layoutItemResId;
            this.textViewDisplayNameResId = textViewDisplayNameResId;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ItemFile onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(layoutItemResId, parent, false);
            return new ItemFile(view, textViewDisplayNameResId, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemFile holder, int position) {
            // The first row to bind proves the list is not empty, which hides the empty-list text
            // that setData showed.
            textViewNoFiles.setVisibility(View.INVISIBLE);
            // position runs from 0 to getLength() - 1 of the list given to setData.
            DataItemFile item = data.get(position);
            holder.onBindViewHolder(item.getUri(), item.getDisplayName());
        }

        @Override
        public int getItemCount() {
            return data.getLength();
        }

    }

}
