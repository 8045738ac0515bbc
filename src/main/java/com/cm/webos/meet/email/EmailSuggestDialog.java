package com.cm.webos.meet.email;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
