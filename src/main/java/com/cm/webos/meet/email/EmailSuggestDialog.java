/*
 * Holds the widgets of an email entry dialog and the listeners wired to them; callers assign the
 * dialog, input box, buttons, list and adapter fields before the listeners fire. Picking a
 * suggestion copies it into the input box. A confirm button closes the dialog and passes the
 * escaped input to the page's JavaScript updateText function on the web view's thread. Cancel
 * buttons only close the dialog, and a text watcher appends a fixed domain when the text ends with
 * an at sign.
 */
package com.cm.webos.meet.email;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cm.webos.meet.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class EmailSuggestDialog
{
    public List<String> suggestions = new ArrayList<>();
    public EmailAdapter adapter; // 建议列表适配器
    public Dialog dialog; // 建议对话框
    public Context context; // 上下文
    public EditText emailInput; // 输入Email的文本框
    public Button confirmButton;
    public Button cancelButton;
    public ListView suggestList; // 建议列表
    private List<String> pendingEmails = new ArrayList<>();
    String[] testItems = { "test11", "test22", "test33" };
    
    public EmailSuggestDialog(Context ctx)
    {
        context = ctx;
    }
    
    /**
     * Puts a String message's obj into the input box; the handler is bound to the thread that
     * creates this object, which must have a Looper.
     */
    Handler updateHandler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            String text = (String)msg.obj;
            emailInput.setText(text);
        }
    };
    
    // 关闭建议对话框
    public final void dismissDialog()
    {
        // Can be called when no dialog exists or it is already closed; nulling the field makes the
        // next call do nothing.
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static final class SuggestionClickListener
    implements AdapterView.OnItemClickListener
    {
        public SuggestionClickListener(EmailSuggestDialog emailsuggestdialog)
        {
            owner = emailsuggestdialog;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
        {
            owner.emailInput.setText(owner.suggestions.get(position));
            // Places the cursor after the picked text, for example at 16 for a 16-character
            // address.
            owner.emailInput.setSelection(owner.suggestions.get(position).length());
        }

        final EmailSuggestDialog owner;
    }

    public static final class InputConfirmListener
    implements android.view.View.OnClickListener
    {
        public InputConfirmListener(EmailSuggestDialog emailsuggestdialog, int index)
        {
            owner = emailsuggestdialog;
            this.index = index;
        }

        @Override
        public final void onClick(View view)
        {
            // Posting runs the update on the web view's thread after this click returns.
            MainActivity.webView.post(new UpdateTextRunnable());
        }

        final EmailSuggestDialog owner;
        final int index;

        class UpdateTextRunnable
        implements Runnable
        {
            @Override
            public final void run()
            {
                owner.dismissDialog();
                //传入Js方法一个选择后的Email地址
                String text = owner.emailInput.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
                // index goes in unchanged as the first argument, giving for example
                // javascript:updateText(2,'a\'b').
                MainActivity.webView.loadUrl("javascript:updateText(" + index + ",'" + text + "')");
            }
        }
    }

    public static final class InputCancelListener
    implements android.view.View.OnClickListener
    {
        public InputCancelListener(EmailSuggestDialog emailsuggestdialog)
        {
            owner = emailsuggestdialog;
        }

        @Override
        public final void onClick(View view)
        {
            owner.dismissDialog();
        }

        final EmailSuggestDialog owner;
    }

    public static final class ChatCancelListener
    implements android.view.View.OnClickListener
    {
        public ChatCancelListener(EmailSuggestDialog emailsuggestdialog)
        {
            owner = emailsuggestdialog;
        }

        @Override
        public final void onClick(View view)
        {
            owner.dismissDialog();
        }

        final EmailSuggestDialog owner;
    }

    public static final class ChatConfirmListener
    implements android.view.View.OnClickListener
    {
        public ChatConfirmListener(EmailSuggestDialog emailsuggestdialog)
        {
            owner = emailsuggestdialog;
        }

        @Override
        public final void onClick(View view)
        {
            MainActivity.webView.post(new UpdateTextRunnable());
        }

        final EmailSuggestDialog owner;

        class UpdateTextRunnable
        implements Runnable
        {
            @Override
            public final void run()
            {
                owner.dismissDialog();
                String text = owner.emailInput.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
                // Same escaping as InputConfirmListener, but the first argument is always 3.
                MainActivity.webView.loadUrl("javascript:updateText(3,'" + text + "')");
            }
        }
    }

    public static final class DomainCompletionWatcher
    implements TextWatcher
    {
        public DomainCompletionWatcher(EmailSuggestDialog emailsuggestdialog, int mode)
        {
            owner = emailsuggestdialog;
            this.mode = mode;
        }

        @Override
        public final void afterTextChanged(Editable s)
        {
            // Only mode 1 completes domains; any other mode leaves the text alone.
            if (mode == 1)
            {
                String text = owner.emailInput.getText().toString();
                if (!TextUtils.isEmpty(text) && text.lastIndexOf("@") == text.length() -1)
                {
                    String as[] = text.split("@");
                    if (as.length == 1)
                    {
                        // setText runs this watcher again, but the new text no longer ends with @,
                        // so the nested call changes nothing.
                        owner.emailInput.setText(text + "corp.example");
                        // Moves the cursor to the end so typing continues after the domain.
                        owner.emailInput.setSelection(owner.emailInput.getText().toString().length());
                        return;
                    }
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        final int mode;
        final EmailSuggestDialog owner;
    }
}
