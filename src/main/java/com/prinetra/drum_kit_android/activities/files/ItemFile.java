/*
 * Recycled list row that shows a file's display name and reports a tap on the whole row to a
 * FileOnClickListener. The adapter creates it once and rebinds it for each position it shows, so
 * the uri and name passed on a tap are those of the last bind.
 */
package com.prinetra.drum_kit_android.activities.files;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public class ItemFile extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final FileOnClickListener listener;
    private final AppCompatTextView textViewDisplayName;

    private String uri;
    private String displayName;

    public ItemFile(@NonNull View itemView, int textViewDisplayNameId,
                    FileOnClickListener listener) {
        super(itemView);
        this.listener = listener;
        textViewDisplayName = itemView.findViewById(textViewDisplayNameId);
        // The name view id must exist in the row layout; otherwise the row fails as soon as it is
        // created.
        if (textViewDisplayName == null) throw new NullPointerException();
        itemView.setOnClickListener(this);
    }

    /**
     * Stores the values read by onClick, so a click that comes before the first bind reports
     * nulls.
     */
    public void onBindViewHolder(String uri, String displayName) {
        this.uri = uri;
        this.displayName = displayName;
        textViewDisplayName.setText(displayName);
    }

    @Override
    public void onClick(View view) {
        listener.onClickFile(uri, displayName);
    }

}
