/*
 * Builds a bill of spare parts and services for a job and returns it to the activity that started
 * this one. On creation it resets shared static state and starts two network requests that fill
 * the material and service description arrays, which the two dialog fragments then list for
 * picking. A pick passes a duplicate check by name and is appended to parallel name and code
 * lists, whose comma-joined text is shown on screen. A billable or non-billable choice then adds a
 * DataList row to the recycler adapter. An image click on a row rebuilds the joined text without
 * that entry, and the add-bill button returns the rows and text fields through setResult. State is
 * shared through static fields, so the static helpers and the fragments act on whatever views and
 * context the latest onCreate assigned.
 */
package com.zensanex.ui.joblist;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.model.DataList;
import com.zensanex.model.HardwareList;
import com.zensanex.model.Service;
import com.zensanex.ui.BaseAppcompatActivty;
import com.zensanex.ui.joblist.adapter.SimpleAdapter;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, OnImageClickListener {
    /**
     * Servicenm, Spareparts, codevalue and codevalue1 hold the comma-joined names or codes with a
     * trailing comma; Servicevalue is the last service description picked. They are static so the
     * static helpers and nested fragments can reach them.
     */
    public static String Servicenm, Servicevalue, Spareparts, codevalue, codevalue1;
    public String observation;
    /**
     * Each array stays null until its request returns a non-empty list, and entry i matches entry
     * i of hardwareList or serviceList, which the item-click handlers rely on to find a code.
     */
    static String[] materialDescriptions, serviceDescriptions;
    String[] materialCodes, serviceCodes;
    /**
     * Observation shows the comma-joined service names and is written by the static
     * printservicedata and NewErase.
     */
    public static TextView Erase, Erase0, Observation;
    /**
     * hdwlist and hdwcodelist are kept in step: entry i of one is the name and entry i of the
     * other its code, and svclist and svccodelist pair the same way. Duplicate checks compare
     * names only.
     */
    public static ArrayList<String> hdwlist = new ArrayList<>();
    public static ArrayList<String> hdwcodelist = new ArrayList<>();
    public static ArrayList<String> svclist = new ArrayList<>();
    public static ArrayList<String> svccodelist = new ArrayList<>();
    public FragmentManager fm;
    /**
     * Both start as empty model objects and are replaced by the response bodies.
     */
    static HardwareList hardwareList = new HardwareList();
    static Service serviceList = new Service();
    public HardwareFragment hardwareFragment;
    public ServiceFragment serviceFragment;
    /**
     * Static so the static addDataList can notify it after appending a row.
     */
    private static SimpleAdapter billAdapter;
    private static TextView actionView, actionCodeView, serviceCodeView, amountView;
    /**
     * pos receives the material code of the last pick and value its description.
     */
    public static String pos = "", value;
    public EditText editText2, editText1;
    private LinearLayout typeLayout;
    private ImageView observationButton, actionButton, typeButton;
    public Button button;
    /**
     * Set in onCreate; the static toasts and suggestionDialog use it, and the AlertDialog.Builder
     * there is built on this activity.
     */
    private static Context context;
    /**
     * The same list instance is handed to the adapter, so appending to it and notifying the
     * adapter is enough to show a new row.
     */
    private static List<DataList> dataLists = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * selectedStatus is reset to null after each billable choice.
     */
    static String selectedServiceCode = "", selectedStatus;

    /**
     * Binds views, wires the click listeners and resets the static lists and strings, because
     * static fields outlive an earlier instance of this screen and would otherwise carry its picks
     * over.
     */
    private void init() {
        observationButton = findViewById(R.id.observation_id);
        observationButton.setOnClickListener(this);
        actionButton = findViewById(R.id.action_id);
        actionButton.setOnClickListener(this);
        typeButton = findViewById(R.id.type_id);
        typeButton.setOnClickListener(this);
        editText1 = findViewById(R.id.manobse_id);
        editText2 = findViewById(R.id.actiontext_id);
        button = findViewById(R.id.addBill_id);
        button.setOnClickListener(this);
        typeLayout = findViewById(R.id.typeview_id);
        Observation = findViewById(R.id.obse);
        actionView = findViewById(R.id.action);
        actionCodeView = findViewById(R.id.actioncode);
        amountView = findViewById(R.id.amount_id);
        serviceCodeView = findViewById(R.id.service_code);
        // Cleared before the adapter is built over it, so a new screen starts with no rows.
        dataLists.clear();
        Spareparts = "";
        codevalue = "";
        codevalue1 = "";
        Servicenm = "";
        svclist.clear();
        svccodelist.clear();
        hdwlist.clear();
        hdwcodelist.clear();
        recyclerView = findViewById(R.id.Recyler_View);
        // The activity is passed to the adapter and implements OnImageClickListener, whose
        // onImageClick removes an entry; onSumClick updates the amount.
        billAdapter = new SimpleAdapter(getApplicationContext(), dataLists, this, null, 1, null, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(billAdapter);

    }

    private void loadSpinner() {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Collects the free text, joined codes and amount and returns them with the rows. Apostrophes
     * and double hyphens in the typed text become spaces, e.g. "it's--ok" becomes "it s--ok" and
     * then "it s ok".
     */
    private void passDataBill() {

        String obse = editText1.getText().toString().replace("'", " ").replace("--", " ");
        String action = editText2.getText().toString().replace("'", " ").replace("--", " ");
        String service_Code = serviceCodeView.getText().toString();
        String hardCode = actionCodeView.getText().toString();
        String amount = amountView.getText().toString();

        // Any row whose quantity is exactly "0" blocks the return with a toast. Service rows are
        // created with quantity "0" and material rows with "1", so a service row blocks the bill
        // until its quantity is changed.
        for (int i = 0; i < dataLists.size(); i++) {
            if (dataLists.get(i).getQuantity().equalsIgnoreCase("0")) {
                Toast.makeText(getApplicationContext(), "Enter Quantity", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent();
        // The cast depends on dataLists being an ArrayList; the keys mylist1 and txt1 to txt5 are
        // what the caller must read.
        intent.putParcelableArrayListExtra("mylist1", (ArrayList<? extends Parcelable>) dataLists);
        intent.putExtra("txt1", obse);
        intent.putExtra("txt2", action);
        intent.putExtra("txt3", service_Code);
        intent.putExtra("txt4", hardCode);
        intent.putExtra("txt5", amount);
        // Hands the result to the activity that started this one for a result, then closes this
        // screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Fetches the material list. The loading dialog opened here is closed by the services request
     * in loadServices(), or by this request's own failure handler. A successful material response
     * does not close it.
     */
    private void Load() {
        // With no connection no loading dialog is opened and only an alert is shown.
        if (Helper.isConnected(this)) {
            BaseAppcompatActivty.showLoadingDialog(InvoiceActivity.this);
            RestAdapter.getInstance().getRetrofit().create(API.class).getMaterials("GetMaterials")
                    .enqueue(new Callback<HardwareList>() {
                        @Override
                        public void onResponse(Call<HardwareList> call, Response<HardwareList> response) {
                            try {
                                if (response.body() != null) {
                                    // The body replaces the static hardwareList, so
                                    // HardwareFragment looks codes up in the same list the
                                    // description array was built from.
                                    hardwareList = response.body();
                                    // An empty or missing list leaves the arrays as they were
                                    // before this response.
                                    if (hardwareList.getMaterialDetails() != null && hardwareList.getMaterialDetails().size() > 0) {
                                        materialDescriptions = new String[hardwareList.getMaterialDetails().size()];
                                        materialCodes = new String[hardwareList.getMaterialDetails().size()];
                                        for (int i = 0; i < hardwareList.getMaterialDetails().size(); i++) {
                                            materialDescriptions[i] = hardwareList.getMaterialDetails().get(i).getDescription();
                                            materialCodes[i] = hardwareList.getMaterialDetails().get(i).getMatCode();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while reading the body is only printed; the loading
                                // dialog stays until the services request finishes.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<HardwareList> call, Throwable e) {
                            BaseAppcompatActivty.hideLoading();
                            Toast.makeText(InvoiceActivity.this, "Could not able to fetch  list, please try after some time.", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Helper.showAlert(this, "Internet is not connected");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        init();
        // Assigned before either request or dialog can use it in the static helpers.
        context = this;
        getSupportActionBar().hide();
        svclist.clear();
        hdwlist.clear();
        // Both requests run at the same time and may finish in either order; a materials success
        // does not hide the loader.
        Load();
        loadServices();
    }

    /**
     * Scans hdwlist for an exact, case-sensitive name match and stops with a toast if found; the
     * code is not compared. E.g. with ["Filter"] already added, picking "Filter" adds nothing,
     * while "filter" would be added.
     */
    private static void checkduplicate(String description, String code) {
        try {
            if (hdwlist.size() != 0) {
                for (int i = 0; i < hdwlist.size(); i++) {
                    if (hdwlist.get(i).equals(description)) {
                        Toast.makeText(InvoiceActivity.context, description + " Already added", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            printdata(description, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same exact-name scan over svclist, so two services with the same description and different
     * codes cannot both be added.
     */
    private static void checkduplicateservice(String description, String code) {
        try {
            if (svclist.size() != 0) {
                for (int i = 0; i < svclist.size(); i++) {
                    if (svclist.get(i).equals(description)) {
                        Toast.makeText(InvoiceActivity.context, description + " Already added", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            printservicedata(description, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty description only shows a toast. Otherwise the name and code are appended, the
     * billable dialog is opened, and the shown text is rebuilt from the whole list, e.g. ["A","B"]
     * gives "A,B," whose trailing comma is cut to show "A,B".
     */
    private static void printdata(String printdata, String code) {
        StringBuilder text_Builder = new StringBuilder();
        StringBuilder code_Builder = new StringBuilder();
        if (printdata.isEmpty()) {
            Toast.makeText(InvoiceActivity.context, "Select Appropriate Sparepart", Toast.LENGTH_SHORT).show();
        } else {
            hdwlist.add(printdata);
            // The dialog does not block, so the code is appended right after; the bill row itself
            // is added only when a status is chosen, with quantity "1".
            suggestionDialog(printdata, code, "1");
            Toast.makeText(InvoiceActivity.context, printdata + " Added", Toast.LENGTH_SHORT).show();
            hdwcodelist.add(code);
            for (String text : hdwlist) {
                text_Builder.append(text + ",");
            }
            for (String ids : hdwcodelist) {
                code_Builder.append(ids + ",");
            }
            Spareparts = text_Builder.toString();
            // Drops the trailing comma; a shorter string can only be empty.
            if (Spareparts.length() > 1) {
                actionView.setText(Spareparts.substring(0, Spareparts.length() - 1));
            } else {
                actionView.setText(Spareparts);
            }
            codevalue = code_Builder.toString();
            if (codevalue.length() > 1) {
                actionCodeView.setText(codevalue.substring(0, codevalue.length() - 1));
            } else {
                actionCodeView.setText(codevalue);
            }
        }
    }

    /**
     * Mirrors printdata for services, but the row it leads to starts with quantity "0", which
     * passDataBill rejects until changed.
     */
    private static void printservicedata(String serviceName, String ServiceCode) {
        StringBuilder services_Builder = new StringBuilder();
        if (serviceName.isEmpty()) {
            Toast.makeText(InvoiceActivity.context, "Select Appropriate Service", Toast.LENGTH_SHORT).show();
        } else {
            svclist.add(serviceName);
            suggestionDialog(serviceName, ServiceCode, "0");
            Toast.makeText(InvoiceActivity.context, serviceName + " Added", Toast.LENGTH_SHORT).show();
            svccodelist.add(ServiceCode);
            for (String serviceNames : svclist) {
                services_Builder.append(serviceNames + ",");
            }
            StringBuilder codeServices_Builder = new StringBuilder();
            for (String codeservices : svccodelist) {
                codeServices_Builder.append(codeservices + ",");
            }
            Servicenm = services_Builder.toString();
            if (Servicenm.length() > 1) {
                Observation.setText(Servicenm.substring(0, Servicenm.length() - 1));
            } else {
                Observation.setText(Servicenm);
            }
            codevalue1 = codeServices_Builder.toString();
            if (codevalue1.length() > 1) {
                serviceCodeView.setText(codevalue1.substring(0, codevalue1.length() - 1));
            } else {
                serviceCodeView.setText(codevalue1);
            }
        }

    }

    /**
     * Chooses the group by whether the name is in svclist; any other name is treated as a
     * material. remove(Object) drops the first equal entry from each list on its own. E.g.
     * services ["X","Y"] with codes ["1","2"], erasing "X","1" shows "Y" and "2"; erasing the last
     * entry shows empty text.
     */
    private void NewErase(String names, String Code) {
        if (svclist.contains(names)) {
            if (svclist.size() < 1) {
                return;
            }
            svclist.remove(names);
            svccodelist.remove(Code);
            Observation.setText("");
            serviceCodeView.setText("");
            StringBuilder serviceNameBuilder = new StringBuilder();
            StringBuilder serviceCodeBuilder = new StringBuilder();
            for (String services : svclist) {
                serviceNameBuilder.append(services + ",");
            }
            Servicenm = serviceNameBuilder.toString();
            // An emptied list gives an empty string, so this branch clears the text.
            if (Servicenm.length() > 1) {
                Observation.setText(Servicenm.substring(0, Servicenm.length() - 1));
            } else {
                Observation.setText(Servicenm);
            }
            for (String serviceCodes : svccodelist) {
                serviceCodeBuilder.append(serviceCodes + ",");
            }
            codevalue1 = serviceCodeBuilder.toString();
            if (codevalue1.length() > 1) {
                serviceCodeView.setText(codevalue1.substring(0, codevalue1.length() - 1));
            } else {
                serviceCodeView.setText(codevalue1);
            }
        } else {
            // Nothing to remove when no material has been added.
            if (hdwlist.size() < 1) {
                return;
            }
            hdwlist.remove(names);
            hdwcodelist.remove(Code);
            actionView.setText("");
            actionCodeView.setText("");
            StringBuilder hardwareNameBuilder = new StringBuilder();
            StringBuilder hardwareCodeBuilder = new StringBuilder();
            for (String hardWares : hdwlist) {
                hardwareNameBuilder.append(hardWares + ",");
            }
            Spareparts = hardwareNameBuilder.toString();
            if (Spareparts.length() > 1) {
                actionView.setText(Spareparts.substring(0, Spareparts.length() - 1));
            } else {
                actionView.setText(Spareparts);
            }
            for (String hardwareCodes : hdwcodelist) {
                hardwareCodeBuilder.append(hardwareCodes + ",");
            }
            codevalue = hardwareCodeBuilder.toString();
            if (codevalue.length() > 1) {
                actionCodeView.setText(codevalue.substring(0, codevalue.length() - 1));
            } else {
                actionCodeView.setText(codevalue);
            }
        }
    }

    @Override
    public void onSumClick(int value) {
        // Shows the total passed back from the adapter; passDataBill returns it as txt5.
        amountView.setText(String.valueOf(value));
    }

    /**
     * Dialog listing service descriptions with a search box; a pick records the service and closes
     * the dialog.
     */
    public static class ServiceFragment extends DialogFragment {

        ListView listView;
        SearchView searchView;
        ArrayAdapter<String> adapter;
        String[] sampleNames = {"Lionel Messi", "Christiano Ronaldo", "Neymar", "Gareth Bale"};
        Button dismissButton;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.clientlistview, null);
            // Back and outside taps do not close the dialog; only a pick or the dismiss button
            // does.
            getDialog().setCancelable(false);
            listView = view.findViewById(R.id.listView1);
            searchView = view.findViewById(R.id.searchView1);
            dismissButton = view.findViewById(R.id.dismiss);
            // Until the service request has returned a list, the dialog opens with an empty one.
            adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, serviceDescriptions == null ? new String[0] : serviceDescriptions);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Kept in the static Servicevalue so the duplicate check and later code share
                    // it.
                    Servicevalue = (String) parent.getItemAtPosition(position);
                    // The list may be filtered, so find the service by its description in the full list
                    int index = Arrays.asList(serviceDescriptions).indexOf(Servicevalue);
                    // Without the lookup, a filtered position would index the wrong entry: with
                    // ["Clean","Repair","Paint"] and query "pa", position 0 is "Paint", found at
                    // index 2, so entry 2's code is used; if the name is not found the position is
                    // used.
                    selectedServiceCode = serviceList.getMasterServices().get(index >= 0 ? index : position).getServiceCode();
                    checkduplicateservice(Servicevalue, selectedServiceCode);
                    dismiss();
                }
            });
            searchView.setQueryHint("Select Service..");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit handling to SearchView.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // The default ArrayAdapter filter runs asynchronously and keeps items whose
                    // text or any space-separated word starts with the query, ignoring case.
                    adapter.getFilter().filter(s);
                    return false;
                }
            });
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Same picker for materials, backed by materialDescriptions and hardwareList.
     */
    public static class HardwareFragment extends DialogFragment {

        ListView listView;
        SearchView searchView;
        ArrayAdapter<String> adapter;
        String[] sampleNames = {"Lionel Messi", "Christiano Ronaldo", "Neymar", "Gareth Bale"};
        Button dismissButton;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.clientlistview, null);
            getDialog().setCancelable(false);
            listView = view.findViewById(R.id.listView1);
            searchView = view.findViewById(R.id.searchView1);
            dismissButton = view.findViewById(R.id.dismiss);
            // serviceDescriptions and materialDescriptions stay null until their request has
            // returned a non-empty list. Until then the dialog opens with an empty list, which the
            // search box can still filter.
            try {
                // Any failure building the adapter is printed and leaves the list without one.
                adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, materialDescriptions == null ? new String[0] : materialDescriptions);
                listView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The description and code are stored in the static value and pos before the
                    // duplicate check reads them.
                    InvoiceActivity.value = (String) parent.getItemAtPosition(position);
                    // The list may be filtered, so find the material by its description in the full list
                    int index = Arrays.asList(materialDescriptions).indexOf(InvoiceActivity.value);
                    // Same description lookup as for services, so a filtered position still maps
                    // to the right material code.
                    InvoiceActivity.pos = hardwareList.getMaterialDetails().get(index >= 0 ? index : position).getMatCode();
                    checkduplicate(InvoiceActivity.value, InvoiceActivity.pos);
                    dismiss();
                }
            });
            searchView.setQueryHint("Select Spareparts..");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Filters the material list as the query changes, with the same matching as
                    // the service picker.
                    adapter.getFilter().filter(s);
                    return false;
                }
            });
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Builds a row with three middle constructor fields fixed at "0", the given quantity and a
     * billable flag of "1" or "0", then redraws the whole list.
     */
    private static void addDataList(String name, String code, String quantity, String billable) {
        DataList dataList = new DataList(name, code, "0", "0", "0", quantity, billable);
        dataLists.add(dataList);
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four clickable views bound in init.
        switch (v.getId()) {
            case R.id.action_id:
                fm = this.getFragmentManager();
                hardwareFragment = new HardwareFragment();
                // Each tap creates a new picker shown on the support fragment manager.
                hardwareFragment.show(this.getSupportFragmentManager(), "Best Players");

                break;
            case R.id.observation_id:
                fm = this.getFragmentManager();
                serviceFragment = new ServiceFragment();
                serviceFragment.show(this.getSupportFragmentManager(), "Best Players");
                break;
            case R.id.type_id:
                typeButton.setVisibility(View.VISIBLE);
                // Toggles the type section between shown and gone.
                if (typeLayout.getVisibility() == View.VISIBLE) {
                    typeLayout.setVisibility(View.GONE);
                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.addBill_id:
                passDataBill();
                break;

        }
    }

    /**
     * Offers the entries of R.array.billable_status with none preselected. Tapping an entry adds
     * the row at once and closes the dialog: the exact label "Billable" gives flag "1", any other
     * label gives "0".
     */
    private static void suggestionDialog(String description, String Code, String quantity) {
        final String[] billableStatusArray = context.getResources().getStringArray(R.array.billable_status);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Add To");
        // With no buttons and no cancelling, the dialog closes only through a choice, so every
        // added name gets a row.
        builder.setCancelable(false);
        builder.setSingleChoiceItems(R.array.billable_status, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedStatus = billableStatusArray[which];
                if (selectedStatus != null) {
                    if (selectedStatus.equals("Billable")) {
                        addDataList(description, Code, quantity, "1");
                    } else {
                        addDataList(description, Code, quantity, "0");
                    }
                    // Reset so the next dialog starts without a stored choice.
                    selectedStatus = null;
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please Select ", Toast.LENGTH_LONG).show();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showdialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view1 = getLayoutInflater().inflate(R.layout.samplealert, null);
        builder.setView(view1);
        final TextView text = view1.findViewById(R.id.text);
        builder.setTitle("Enter Mobile No");
        builder.setPositiveButton("submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String number = text.getText().toString();
                if (number.isEmpty() || number.length() < 10 || !Patterns.PHONE.matcher(number).matches()) {
                    text.setError("Enter Valid Mobile Number");
                } else {
                    text.setError(null);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches the service list; its response, empty or not, and its failure both hide the loading
     * dialog opened by Load.
     */
    public void loadServices() {
        if (Helper.isConnected(this)) {
            RestAdapter.getInstance().getRetrofit().create(API.class).getService("GetMasterServices")
                    .enqueue(new Callback<Service>() {
                        @Override
                        public void onResponse(Call<Service> call, Response<Service> response) {
                            if (response.body() != null) {
                                serviceList = response.body();
                                // An empty or missing list leaves serviceDescriptions and
                                // serviceCodes as they were.
                                if (serviceList.getMasterServices() != null && serviceList.getMasterServices().size() > 0) {
                                    serviceDescriptions = new String[serviceList.getMasterServices().size()];
                                    serviceCodes = new String[serviceList.getMasterServices().size()];
                                    for (int i = 0; i < serviceList.getMasterServices().size(); i++) {
                                        serviceDescriptions[i] = serviceList.getMasterServices().get(i).getDescription();
                                        serviceCodes[i] = serviceList.getMasterServices().get(i).getServiceCode();
                                    }
                                }
                            }
                            BaseAppcompatActivty.hideLoading();
                        }

                        @Override
                        public void onFailure(Call<Service> call, Throwable e) {
                            // The failure message from Retrofit is shown as is in the toast.
                            String reason = e.getMessage();
                            BaseAppcompatActivty.hideLoading();
                            Toast.makeText(InvoiceActivity.this, reason, Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // Offline, hides any loading dialog before alerting.
            BaseAppcompatActivty.hideLoading();
            Helper.showAlert(this, "Internet is not connected");
        }
    }

    @Override
    public void onImageClick(String name, String code) {
        // An image click on a row passes its name and code here, and NewErase removes them from
        // the joined text.
        NewErase(name, code);
    }
}
