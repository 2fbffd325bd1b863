package com.velbemex.client.listener;

/**
 * Actions on a row of the draft list: a draft was picked, or its remove button was tapped.
 */
public interface DraftItemListener {
    void onItemSelected(Long id);

    void deleteDraft(int draftId);
}
