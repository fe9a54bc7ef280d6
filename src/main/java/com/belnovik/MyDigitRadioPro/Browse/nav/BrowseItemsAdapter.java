/*
 * Keeps two parallel lists, layout ids and view models, which BrowseNavViewModel fills with clear
 * and add before it notifies. The layout id is each row's view type, so onCreateViewHolder
 * inflates that layout and attaches listeners once per holder. onBindViewHolder then sets the
 * holder's view model, binds it as the layout's viewModel variable, and fills a combobox's choices
 * or loads a folder's artwork. Listeners read holder.mViewModel when they fire, which keeps them
 * on the current row after recycling.
 */
package com.belnovik.MyDigitRadioPro.Browse.nav;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemComboboxBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemPasswordBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseFormItemStringBinding;
import com.belnovik.MyDigitRadioPro.databinding.BrowseListItemParentBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a browse list: each row is a binding layout with a view model bound as its viewModel.
 * A form's text fields and choices write what the user enters into their view model's value, and a
 * folder's artwork is loaded into its row.
 */
public class BrowseItemsAdapter extends RecyclerView.Adapter<BrowseItemsAdapter.ViewHolder> {

    /** The id of the bindings' variable viewModel. */
    private static final int VIEW_MODEL = 17;

    /**
     * Both lists always have the same length: add appends to each, and clear empties both, so
     * index i in each describes row i.
     */
    private final List<Integer> mLayouts = new ArrayList<>();
    private final List<Object> mViewModels = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding mBinding;
        Object mViewModel;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    /**
     * Does not notify the RecyclerView; BrowseNavViewModel refills the lists and then calls
     * notifyDataSetChanged once.
     */
    void clear() {
        mLayouts.clear();
        mViewModels.clear();
    }

    void add(int layoutId, Object viewModel) {
        mLayouts.add(layoutId);
        mViewModels.add(viewModel);
    }

    /**
     * Returns the live list, not a copy. submitForm walks it and casts each entry to
     * BrowseFormItemBaseViewModel, so that walk holds only while a form is shown.
     */
    List<Object> getViewModels() {
        return mViewModels;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so RecyclerView passes it back as layoutId to
        // onCreateViewHolder and reuses holders only for rows of the same layout.
        return mLayouts.get(position);
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        final ViewHolder holder = new ViewHolder(DataBindingUtil.<ViewDataBinding>inflate(
                LayoutInflater.from(parent.getContext()), layoutId, parent, false));
        EditText field = holder.mBinding instanceof BrowseFormItemStringBinding
                ? ((BrowseFormItemStringBinding) holder.mBinding).editTextFormItem
                : holder.mBinding instanceof BrowseFormItemPasswordBinding
                ? ((BrowseFormItemPasswordBinding) holder.mBinding).editTextFormItem : null;
        if (field != null) {
            // Added once per holder. It reads holder.mViewModel when the text changes, so a
            // recycled holder writes into whichever field is bound at that moment.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((BrowseFormItemBaseViewModel) holder.mViewModel).value.set(s.toString());
                }
            });
        }
        if (holder.mBinding instanceof BrowseFormItemComboboxBinding) {
            ((BrowseFormItemComboboxBinding) holder.mBinding).spinnerFormItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    BrowseFormItemBaseViewModel viewModel = (BrowseFormItemBaseViewModel) holder.mViewModel;
                    // position indexes mOptions because the spinner's adapter is built from that
                    // array in onBindViewHolder. With options {"A", "B"}, choosing the second sets
                    // value to "B".
                    viewModel.value.set(viewModel.mOptions[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before binding, so the listeners from onCreateViewHolder find this row's view model.
        holder.mViewModel = mViewModels.get(position);
        holder.mBinding.setVariable(VIEW_MODEL, holder.mViewModel);
        // Applies the new viewModel now rather than on the next frame, so a recycled row is not
        // drawn with the previous row's data.
        holder.mBinding.executePendingBindings();
        if (holder.mBinding instanceof BrowseFormItemComboboxBinding) {
            ((BrowseFormItemComboboxBinding) holder.mBinding).spinnerFormItem.setAdapter(new ArrayAdapter<>(
                    holder.itemView.getContext(), android.R.layout.simple_spinner_item,
                    ((BrowseFormItemBaseViewModel) holder.mViewModel).mOptions));
        }
        // The cast to BrowseListItemParentBinding relies on addRow pairing
        // BrowseItemParentViewModel only with browse_list_item_parent.
        if (holder.mViewModel instanceof BrowseItemParentViewModel && ((BrowseItemParentViewModel) holder.mViewModel).hasArtwork.get()) {
            Glide.with(holder.itemView.getContext()).load(((BrowseItemParentViewModel) holder.mViewModel).mItem.getGraphicUri())
                    .into(((BrowseListItemParentBinding) holder.mBinding).artworkInList);
        }
    }
}
