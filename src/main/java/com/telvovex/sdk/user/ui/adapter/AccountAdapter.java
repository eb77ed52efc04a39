/*
 * Binds the caller's list of saved accounts to rows of the given layout. Each row shows the user
 * name and is highlighted on touch through TouchHighlightListener. A tap on the row reports the
 * account to the select listener, and a tap on its delete icon removes the entry and reports its
 * position. The adapter and ArrayAdapter share the caller's list, so a deletion shortens that list
 * too. View ids are looked up by name through ResourceUtils each time a row is bound.
 */
package com.telvovex.sdk.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.user.ui.view.AccountSelectListener;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

/**
 * 账户列表: one row per saved account, highlighted while pressed; tapping a row picks the account,
 * its delete icon removes it from the list.
 */
public final class AccountAdapter extends ArrayAdapter<KSUserEntity> {

    /**
     * 删除账户
     */
    public interface AccountDeleteCallback {
        void onDelete(int position);
    }

    final Context context;
    private final int layoutId;
    /**
     * The same list object given to ArrayAdapter, so removing from it here changes what the
     * adapter shows.
     */
    private final List<KSUserEntity> accounts;
    private AccountSelectListener selectListener;
    private AccountDeleteCallback deleteListener;

    public AccountAdapter(Context context, int layoutId, List<KSUserEntity> accounts) {
        super(context, layoutId, accounts);
        this.context = context;
        this.layoutId = layoutId;
        this.accounts = accounts;
    }

    public final void setOnAccountSelectListener(AccountSelectListener listener) {
        this.selectListener = listener;
    }

    public final void setOnAccountDeleteListener(AccountDeleteCallback listener) {
        this.deleteListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, otherwise inflates it without attaching, since
        // the list adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        final KSUserEntity account = accounts.get(position);
        TextView nameView = row.findViewById(ResourceUtils.getId(context, "tv_account_item"));
        LinearLayout layout = row.findViewById(ResourceUtils.getId(context, "ll_account_item"));
        nameView.setText(account.getUserName());
        // Listeners are set again on every bind, so a recycled row acts on the account it now
        // shows.
        layout.setOnTouchListener(new TouchHighlightListener(this, nameView, layout));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(account);
                }
            }
        });
        row.findViewById(ResourceUtils.getId(context, "iv_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry and refreshes the list before telling the callback, so the
                // callback already sees the shorter list.
                accounts.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
        return row;
    }
}
