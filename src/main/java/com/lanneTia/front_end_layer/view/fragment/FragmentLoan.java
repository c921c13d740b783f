/*
 * Shows the installment screen. It inflates fragment_loan, attaches a vertical
 * LinearLayoutManager, and binds an InstallmentAdapter to three fixed month-and-amount entries.
 */
package com.lanneTia.front_end_layer.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanneTia.R;
import com.lanneTia.front_end_layer.view.adapter.InstallmentAdapter;

import java.util.ArrayList;

public class FragmentLoan extends Fragment {
    private RecyclerView mListInstallment;

    private View myView;

    /**
     * The list is a field, so it lives as long as the fragment rather than the view.
     */
    private ArrayList<String> listInstallment = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_loan, container, false);
        initView(myView);
        return myView;
    }

    private void initView(View view) {
        mListInstallment = view.findViewById(R.id.listInstallment);

        LinearLayoutManager layoutManager3
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListInstallment.setLayoutManager(layoutManager3);

        // Clearing first keeps the list at three entries when the view is rebuilt for the same
        // fragment.
        listInstallment.clear();
        listInstallment.add("JAN  ₹200");
        listInstallment.add("FEB  ₹800");
        listInstallment.add("APR  ₹500");

        InstallmentAdapter adapter3 = new InstallmentAdapter(getActivity(), listInstallment);
        mListInstallment.setAdapter(adapter3);
    }
}
