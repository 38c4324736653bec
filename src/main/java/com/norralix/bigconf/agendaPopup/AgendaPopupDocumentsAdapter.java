/*
 * Shows each document's name and a format taken from its file path: the upper-cased extension of
 * the last path segment. Tapping a row passes its document to the listener.
 */
package com.norralix.bigconf.agendaPopup;

import android.content.Context;

import com.norralix.bigconf.R;
import com.norralix.bigconf.documents.doc.Document;

import java.util.List;
import java.util.Locale;

/** Documents of a session: name and format (the file's extension); a tap opens the file. */
public class AgendaPopupDocumentsAdapter extends AgendaPopupAdapter<Document> {

    public interface OnItemClickListener {
        void onItemClick(Document document);
    }

    private final OnItemClickListener listener;

    public AgendaPopupDocumentsAdapter(Context ctx, List<Document> documents, OnItemClickListener listener) {
        super(ctx, documents, R.layout.item_agenda_popup_document);
        this.listener = listener;
    }

    @Override
    void bind(Holder holder, Document document) {
        // Keeps the text after the last '/'. With no '/', lastIndexOf returns -1, so the whole
        // string is kept.
        String file = document.getFile().substring(document.getFile().lastIndexOf('/') + 1);
        holder.name.setText(document.getName());
        // Example: "docs/Report.v2.pdf" gives "Report.v2.pdf" and then "PDF"; a file name without
        // a dot shows no format. Locale.ROOT keeps the upper-casing independent of the device
        // language.
        holder.format.setText(file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT) : "");
        holder.itemView.setOnClickListener(v -> listener.onItemClick(document));
    }
}
