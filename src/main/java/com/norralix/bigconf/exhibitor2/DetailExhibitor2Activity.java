/*
 * Shows one exhibitor passed in through the intent. Text fields go through show, which hides empty
 * ones. The tags come from matching category ids found in the exhibitor's stored products text
 * against the stored product categories.
 */
package com.norralix.bigconf.exhibitor2;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.R;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The exhibitor at "indexExhibitor" of "listaExhibitors": logo, name, stand, description and
 * contacts, and the categories of its products as tags.
 */
public class DetailExhibitor2Activity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_exhibitor2);
        // The caller must supply the list: without it, get throws NullPointerException. A missing
        // index falls back to 0, the first exhibitor.
        ArrayList<Exhibitor> exhibitors = (ArrayList<Exhibitor>) getIntent().getSerializableExtra("listaExhibitors");
        Exhibitor exhibitor = exhibitors.get(getIntent().getIntExtra("indexExhibitor", 0));

        String logo = exhibitor.getString("logo");
        // Picasso rejects an empty path, so when there is no logo the view is left as laid out.
        if (!logo.isEmpty()) {
            Picasso.get().load(logo).into((ImageView) findViewById(R.id.detail_exhibitor_logo));
        }
        show(R.id.detail_exhibitor_name, exhibitor.getString("name"));
        String stand = exhibitor.getString("stand");
        // The stand is formatted only when present, so an empty stand reaches show as "" and its
        // view is hidden.
        show(R.id.detail_exhibitor_stand, stand.isEmpty() ? "" : getString(R.string.exhibitor_stand, stand));
        // Html.fromHtml drops the markup, and trim removes the trailing line breaks it leaves
        // after block elements.
        show(R.id.detail_exhibitor_desc, Html.fromHtml(exhibitor.getString("desc")).toString().trim());
        show(R.id.detail_exhibitor_web, exhibitor.getString("web"));
        show(R.id.detail_exhibitor_mail, exhibitor.getString("mail"));
        show(R.id.detail_exhibitor_phone, exhibitor.getString("phone"));

        RecyclerView tags = findViewById(R.id.detail_exhibitor_tags);
        tags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags.setAdapter(new TagsExhibitorProductAdapter(productCats(exhibitor), this));
    }

    private void show(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        // GONE rather than INVISIBLE, so an empty field takes no space in the layout.
        textView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The stored product categories that the exhibitor's products name in their "categories". */
    private ArrayList<ExhibitorProductCat> productCats(Exhibitor exhibitor) {
        // Starting with a comma and ending each entry with one fences every id. For example, "[4,
        // 12]" becomes ",4,12,", so the lookup for ",1," cannot match inside ",12,".
        StringBuilder ids = new StringBuilder(",");
        try {
            JSONArray products = new JSONArray(exhibitor.getString("products"));
            for (int i = 0; i < products.length(); i++) {
                ids.append(products.getJSONObject(i).optString("categories").replaceAll("[\\[\\] ]", "")).append(",");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<ExhibitorProductCat> cats = new ArrayList<>();
        // Every stored category is tested in the id order that ProductCatDAOImplem sorts by, so
        // tags appear by category id, not in product order.
        for (ExhibitorProductCat cat : new ProductCatDAOImplem().select(EventDatabase.getInstance(this))) {
            if (ids.indexOf("," + cat.getId() + ",") >= 0) {
                cats.add(cat);
            }
        }
        return cats;
    }
}
