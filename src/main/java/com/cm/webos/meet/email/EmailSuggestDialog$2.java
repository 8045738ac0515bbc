package com.cm.webos.meet.email;

import android.view.View;

import com.cm.webos.meet.MainActivity;

public final class EmailSuggestDialog$2
implements android.view.View.OnClickListener
{
    public EmailSuggestDialog$2 (EmailSuggestDialog emailsuggestdialog, int ii)
    {
        owner = emailsuggestdialog;
        index = ii;
    }
    
    @Override
    public final void onClick(View view)
    {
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
            MainActivity.webView.loadUrl((new StringBuilder("javascript:updateText(")).append(index).append(",'").append(text).append("')").toString());
        }
    }
}
