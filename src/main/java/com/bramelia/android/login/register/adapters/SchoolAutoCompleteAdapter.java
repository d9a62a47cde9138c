/*
 * Backs a school autocomplete dropdown by querying a Retrofit search service as text is typed,
 * rather than filtering a local list. The Filter's performFiltering runs the blocking autoComplete
 * call with the typed text and the ppd page length, then publishResults swaps the result into
 * schoolList and notifies the view. getView fills a two-line row with each school's name and its
 * city's name. schoolList starts null and is replaced only by non-empty results.
 */
package com.bramelia.android.login.register.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bramelia.android.R;
import com.bramelia.android.login.register.data.RetrofitClient;
import com.bramelia.android.login.register.data.model.School;
import com.bramelia.android.login.register.data.model.SchoolQuery;
import com.bramelia.android.login.register.data.service.SchoolSearchService;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SchoolAutoCompleteAdapter extends BaseAdapter implements
        Filterable {

    /**
     *
     * A simple autocomplete adapter to be used for school autocomplete purpose.
     * Data is fetched from the server on every text entry,
     * thus this is a custom implementation of BaseAdapter
     *
     * */

    static final int DEFAULT_PPD = 43;
    private final Context context;
    /**
     * Page length sent with each search; it starts at DEFAULT_PPD (43), and a change made with
     * setPpd applies to later queries.
     */
    private int ppd = DEFAULT_PPD;
    private List<School> schoolList;

    private final SchoolSearchService SchoolSearchService;

    public SchoolAutoCompleteAdapter(Context context) {
        this.context = context;
        // One service proxy is built per adapter and reused for every search.
        SchoolSearchService = RetrofitClient.getClient().create(SchoolSearchService.class);
    }

    @Override
    public int getCount() {
        return schoolList == null ? 0 : schoolList.size();
    }

    @Override
    public School getItem(int position) {
        return schoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when there is none to recycle; recycled rows just have their two
        // texts replaced.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }

        String schoolname = getItem(position).getName();
        String schoolcity = getItem(position).getCity().getName();

        TextView tv1 = view.findViewById(R.id.text1);
        TextView tv2 = view.findViewById(R.id.text2);

        tv1.setText(schoolname);
        tv2.setText(schoolcity);

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null constraint leaves the results empty with a count of 0, so publishResults
                // invalidates the list.
                if (constraint != null) {

                    try {
                        // Filter runs performFiltering on a worker thread, so the blocking execute
                        // inside autoComplete is allowed here. Only the keyword and page length
                        // are sent; state, district and open stay null.
                        List<School> schoolCities = autoComplete(constraint.toString(), null, null, ppd, null);

                        filterResults.values = schoolCities;
                        filterResults.count = schoolCities.size();
                    }
                    catch (IOException e) {
                        Log.d("SchoolAutoCompleteAdapt", "performFiltering: NetworkError " + e.toString());
                    }

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Empty results keep the previous schoolList but tell the view its data is
                // invalid.
                if (results != null && results.count > 0) {
                    schoolList = (List<School>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
        };

    }

    private List<School> autoComplete(String keyword, Integer stateId, Integer districtId, int pageLength, Integer open) throws IOException {

        SchoolQuery newQuery = new SchoolQuery(keyword, stateId, districtId, pageLength, open);
        Call<List<School>> call = SchoolSearchService.search(newQuery);
        Response<List<School>> response = call.execute();

        return response.body();
    }

    public int getPpd() {
        return ppd;
    }

    public void setPpd(int ppd) {
        this.ppd = ppd;
    }
}
