/*
 * Carries requests from the game thread to the main thread: the game posts a message whose what
 * picks the action, and handleMessage reads the inputs it needs from shared GameView fields
 * (inputText, serverMessage, productNames with payItemId, serviceNumber), set before the message
 * is sent. Results go back through the view as well, so the redeem dialog and the payment report
 * to GameView rather than to the sender.
 */
package com.alrilix.drio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;
import com.sms.pay.SmsPay;

/**
 * Runs on the main thread what the game thread asks for: 1 nickname input, 2 redeem code, 3 a
 * message, 4 a payment, 5 dialling the service number the help page shows.
 */
public class UpdateHandler extends Handler {
    final GameView view;

    public UpdateHandler(GameView view) {
        // The main looper makes dialogs, toasts and activities start on the UI thread, whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = MainActivity.activity;
        switch (msg.what) {
        case 1:
            view.dataLoader.show(view.inputText);
            break;
        case 2: {
            // the view follows the typed code in inputText
            EditText code = new EditText(activity);
            code.setSingleLine(true);
            code.addTextChangedListener(view);
            new AlertDialog.Builder(activity)
                    .setTitle("请输入兑换码")
                    .setView(code)
                    .setPositiveButton("确定", (dialog, which) -> {
                        view.serverMessage = view.inputText;
                        view.redeemCode();
                    })
                    .setNegativeButton("取消", null)
                    .show();
            // Asked after show(), so the code field has focus once the dialog is up.
            code.requestFocus();
            break;
        }
        case 3:
            Toast.makeText(activity, view.serverMessage, Toast.LENGTH_SHORT).show();
            break;
        case 4:
            // payItemId picks the product name; the view is handed over to receive the payment's
            // answer.
            SmsPay.pay(activity, view.productNames[view.payItemId], view);
            break;
        case 5:
            // ACTION_DIAL only opens the dialler with the number filled in; the user still places
            // the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.serviceNumber)));
            break;
        default:
            break;
        }
    }
}
