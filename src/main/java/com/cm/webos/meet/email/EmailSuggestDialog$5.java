package com.cm.webos.meet.email;

import android.view.View;

import com.cm.webos.meet.MainActivity;

public final class EmailSuggestDialog$5
implements android.view.View.OnClickListener
{
    public EmailSuggestDialog$5 (EmailSuggestDialog emailsuggestdialog)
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
            MainActivity.webView.loadUrl((new StringBuilder("javascript:updateText(")).append(3).append(",'").append(text).append("')").toString());
        }
    }
}
