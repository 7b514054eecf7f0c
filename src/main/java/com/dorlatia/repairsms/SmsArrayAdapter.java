/*
 * Binds each SmsListModel to an sms_row view that has a checkbox, an address and a body, and
 * copies each checkbox change back into that model's selected flag. getList returns the same list
 * the adapter shows, so callers can read the ticked entries from the models after the user taps
 * rows.
 */
package com.dorlatia.repairsms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class SmsArrayAdapter extends ArrayAdapter<SmsListModel> {
	private final List<SmsListModel> list;

	public SmsArrayAdapter(Context context, List<SmsListModel> list) {
		super(context, R.layout.sms_row, list);
		this.list = list;
	}

	public List<SmsListModel> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A new row is inflated only when no recycled row is passed in. A recycled row still
			// carries the checkbox state and listener of the model it showed before, and the steps
			// below overwrite both.
			row = LayoutInflater.from(getContext()).inflate(R.layout.sms_row, parent, false);
		}
		final SmsListModel slm = list.get(position);
		CheckBox chkSelected = (CheckBox) row.findViewById(R.id.chkSelected);
		// Detach the listener before binding, so a recycled row does not change another model.
		chkSelected.setOnCheckedChangeListener(null);
		chkSelected.setChecked(slm.isSelected());
		chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				slm.setSelected(isChecked);
			}
		});
		((TextView) row.findViewById(R.id.txtAddress)).setText(slm.getAddress());
		((TextView) row.findViewById(R.id.txtBody)).setText(slm.getBody());
		return row;
	}
}
