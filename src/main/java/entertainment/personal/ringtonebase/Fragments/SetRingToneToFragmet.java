/*
 * Shows the fragment_set_ring_tone layout and hands a click on its back row to the
 * CallBackListener set by the host, which decides what going back means. The click handler calls
 * the listener with no null check, so setCallBackListener must run before the row can be clicked.
 */
package entertainment.personal.ringtonebase.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import entertainment.personal.ringtonebase.R;

public class SetRingToneToFragmet extends Fragment {

    private CallBackListener callBackListener;
    private LinearLayout lnBtnBack;

    public SetRingToneToFragmet() {
        // Required empty public constructor
    }


    /**
     * Each call builds a fresh fragment with no arguments bundle.
     */
    public static SetRingToneToFragmet newInstance() {
        SetRingToneToFragmet fragment = new SetRingToneToFragmet();
        return fragment;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back row is looked up here rather than in onCreate because the view from
        // onCreateView exists only now; each new view gets its own click listener.
        lnBtnBack = view.findViewById(R.id.lnBtnBack);

        lnBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.callBack();
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set_ring_tone, container, false);
    }

    public interface CallBackListener {
        void callBack();
    }
}
