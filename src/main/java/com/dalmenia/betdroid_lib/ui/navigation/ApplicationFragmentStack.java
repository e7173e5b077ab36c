/*
 * Keeps the back history of NavigableFragment screens in a StackWrapper and logs each change
 * through Logger. Each push runs a pruning pass. First, a LoginFragment directly under the new top
 * is dropped unless the new top is a TutorialFragment. Then the most recent earlier entry of the
 * same class as the new top is dropped. Other methods remove entries by instance, index or class,
 * or trim the history down to its top entry.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ApplicationFragmentStack {

    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private static final String TAG = ApplicationFragmentStack.class.getSimpleName();
    /**
     * The pruning code treats size() - 1 as the top returned by peek() and size() - 2 as the entry
     * just below it.
     */
    private StackWrapper<NavigableFragment> mAppFragmentStack = new StackWrapper<NavigableFragment>(new Stack<NavigableFragment>());

    public ApplicationFragmentStack() {
    }

    /**
     * Pruning runs after the push, so peek() inside it already sees the new fragment as the top.
     */
    public void push(NavigableFragment fragment){
        Logger.i(LOG_TYPE, TAG + " push " + fragment.getClass().getSimpleName());
        mAppFragmentStack.push(fragment);
        performCleaningHistoryLogic();
    }

    /**
     * Callers should check isEmpty() first, since the returned entry is dereferenced for logging.
     */
    public NavigableFragment pop(){
        NavigableFragment fragment = mAppFragmentStack.pop();
        Logger.i(LOG_TYPE, TAG + " pop " + fragment.getClass().getSimpleName());
        return fragment;
    }

    public NavigableFragment peek(){
        return mAppFragmentStack.peek();
    }

    public void clear(){
        Logger.i(LOG_TYPE, TAG + " clear stack");
        mAppFragmentStack.clear();
    }

    public boolean isEmpty() {
        return mAppFragmentStack.isEmpty();
    }

    public int size() {
        return mAppFragmentStack.size();
    }

    /**
     * Unlike push, both add overloads skip the pruning pass, so a duplicate or a login entry below
     * the top can stay in the history.
     */
    public void add(NavigableFragment fragment) {
        Logger.i(LOG_TYPE, TAG + " add " + fragment.getClass().getSimpleName());
        mAppFragmentStack.add(fragment);
    }

    public void add(int location, NavigableFragment fragment) {
        Logger.i(LOG_TYPE, TAG + " add " + fragment.getClass().getSimpleName() + " to position " + location);
        mAppFragmentStack.add(location, fragment);
    }

    public void remove(NavigableFragment fragment){
        mAppFragmentStack.remove(fragment);
    }

    public void remove(int location){
        NavigableFragment fragment = mAppFragmentStack.remove(location);
    }

    /**
     * Compares fully qualified class names, so only exact-class matches go, not subclasses;
     * removing through the iterator allows deletion while traversing.
     */
    public void removeByClass(Class<? extends NavigableFragment> fragmentType){
        Logger.i(LOG_TYPE, TAG + " removeByClass " + fragmentType.getSimpleName());
        Iterator<NavigableFragment> i = mAppFragmentStack.iterator();
        while(i.hasNext()){
            NavigableFragment fragment = i.next();
            if(fragmentType.getName().equals(fragment.getClass().getName())){
                i.remove();
            }
        }
    }

    /**
     * Drops every login-requiring entry except the top one. Matches are collected first and
     * removed afterwards, so removals do not shift the indices the loop is reading.
     */
    public void removeLoginRelatedFragmentsFromStack() {
        if(mAppFragmentStack.isEmpty()) {
            return;
        }

        List<NavigableFragment> loginRelatedFragmentsToDelete = new ArrayList<>();

        if(mAppFragmentStack.size() >= 2) {
            // The bound size() - 1 skips the top entry, which stays even if it needs login.
            for(int i = 0; i < mAppFragmentStack.size() - 1; i++ ) {
                NavigableFragment fragment = mAppFragmentStack.get(i);
                if(fragment != null && fragment.isLoggedInRequired()) {
                    loginRelatedFragmentsToDelete.add(fragment);
                }
            }
        }

        for(NavigableFragment fragment : loginRelatedFragmentsToDelete) {
            mAppFragmentStack.remove(fragment);
        }
        loginRelatedFragmentsToDelete.clear();
    }

    /**
     * Reads the top, clears, then pushes it back; the pruning pass that push triggers returns at
     * once on a single entry.
     */
    public void clearStackExceptCurrent() {
        if(mAppFragmentStack.empty()){
            return;
        }
        NavigableFragment fragment = mAppFragmentStack.peek();
        mAppFragmentStack.clear();
        mAppFragmentStack.push(fragment);
        Logger.i(LOG_TYPE, TAG + " clearStackExceptCurrent " + fragment.getClass().getSimpleName());
    }

    /**
     * Example: pushing Event onto [Home, Login] gives [Home, Login, Event]; Login sits at size() -
     * 2, so it is removed, leaving [Home, Event]. Pushing a TutorialFragment instead keeps Login.
     */
    private void performCleaningHistoryLogic() {
        if(mAppFragmentStack.size() < 2){
            return;
        }
        NavigableFragment latestFragment = peek();
        if((mAppFragmentStack.get(mAppFragmentStack.size() - 2) instanceof LoginFragment) && !(latestFragment instanceof TutorialFragment)){
            int indexOfLoginFragment = size() - 2;
            remove(indexOfLoginFragment);
        }

        // Size is rechecked because removing the login entry may have left only the new top.
        if(mAppFragmentStack.size() >= 2){
            removeUnnecessaryFragments(latestFragment);
            removeDuplicatedFragments(latestFragment);
        }
    }

    private void removeUnnecessaryFragments(NavigableFragment latestFragment) {
        int fragmentIndexToRemove = -1;
        for(int i = 0; i < mAppFragmentStack.size() - 1; i++){
            Fragment fragmentToCheck = (Fragment) mAppFragmentStack.get(i);
            if(isNeedToAlwaysRemoveFromHistory(fragmentToCheck)){
                fragmentIndexToRemove = i;
            }
        }
        if(fragmentIndexToRemove != -1){
            remove(fragmentIndexToRemove);
        }
    }

    /**
     * Keeps the last matching index, so only the most recent earlier copy is removed. Example:
     * pushing A onto [A, B, A, C] scans indices 0 to 3, matches 0 and 2, and removes 2, giving [A,
     * B, C, A].
     */
    private void removeDuplicatedFragments(NavigableFragment latestFragment) {
        int fragmentIndexToRemove;
        fragmentIndexToRemove = -1;
        for(int i = 0; i < mAppFragmentStack.size() - 1; i++){
            NavigableFragment fragmentToCheck = mAppFragmentStack.get(i);

            boolean duplicatedFragments = checkForDuplicatedFragment(latestFragment, fragmentToCheck);

            if(duplicatedFragments){
                fragmentIndexToRemove = i;
            }
        }
        if(fragmentIndexToRemove != -1){
            remove(fragmentIndexToRemove);
        }

        if(isBetslipRelatedFragment(latestFragment)){
            for(int i = 0; i < mAppFragmentStack.size() - 1; i++){

            }
        }

    }

    /**
     * Besides the betslip check, equal runtime class names mark a duplicate, so two instances of
     * one screen class match regardless of their arguments.
     */
    private boolean checkForDuplicatedFragment(NavigableFragment fragmentA, NavigableFragment fragmentB) {
        boolean duplicatedFragments = false;

        if(isBetslipRelatedFragment(fragmentA) && isBetslipRelatedFragment(fragmentB)) {
            duplicatedFragments = true;
        }else if(fragmentA.getClass().getName().equals(fragmentB.getClass().getName())){
            duplicatedFragments = true;
        }
        return duplicatedFragments;
    }

    private boolean isBetslipRelatedFragment(NavigableFragment fragment) {
        boolean result = false;
        return result;
    }

    private boolean isNeedToAlwaysRemoveFromHistory(Fragment fragmentToCheck) {
        boolean alwaysRemove = false;
        return alwaysRemove;
    }

    public void setOnStackChangeListener(StackWrapper.OnStackChangeListener listener) {
        mAppFragmentStack.setListener(listener);
    }

}
