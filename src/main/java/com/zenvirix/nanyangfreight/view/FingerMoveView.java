/*
 * A draggable floating button. It inflates view_finger_move into itself and opens
 * UserCustomerServiceActivity when tapped, while BaseFingerMoveView consumes drags so that moving
 * it does not open the screen.
 */
package com.zenvirix.nanyangfreight.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.second.customerservice.UserCustomerServiceActivity;

public class FingerMoveView extends BaseFingerMoveView {

    public FingerMoveView(Context context) {
        this(context, null);
    }

    public FingerMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setupView(context);
    }


    private void setupView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_finger_move, this);
        // Uses the constructor's context, captured by the lambda, to start the activity.
        setOnClickListener(v -> {
            Intent intent = new Intent(context, UserCustomerServiceActivity.class);
            context.startActivity(intent);
        });
    }

}
