package com.cm.webos.meet.email;

import android.view.View;

public final class EmailSuggestDialog$3
implements android.view.View.OnClickListener
{
    public EmailSuggestDialog$3 (EmailSuggestDialog emailsuggestdialog)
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
