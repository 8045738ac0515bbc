package com.cm.webos.meet.email;

import android.view.View;
import android.widget.AdapterView;

public final class EmailSuggestDialog$1
implements AdapterView.OnItemClickListener
{
    public EmailSuggestDialog$1 (EmailSuggestDialog emailsuggestdialog)
    {
        owner = emailsuggestdialog;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        owner.emailInput.setText(owner.suggestions.get(position));
        owner.emailInput.setSelection(owner.suggestions.get(position).length());
    }

    final EmailSuggestDialog owner;
}
