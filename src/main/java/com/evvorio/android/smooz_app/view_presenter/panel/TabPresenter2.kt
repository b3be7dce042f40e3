/*
 * Delegates tab storage to TabManager, returning the manager's results unchanged, including live
 * RealmResults. Each method except release makes one manager call. The two add methods check
 * exists(id) first and log an error instead of inserting an ID that is already stored.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.RealmResults

class TabPresenter2 (private val mTabManager: TabManager){


    //MISC

    fun release(){

    }

    //TABS

    fun addTab(url : String, title : String, id : String, position : Int?, order: Int?){
        if(!mTabManager.exists(id)){
            // The position and order parameters are nullable, but the !! throws
            // NullPointerException when either is null and the ID is new.
            mTabManager.addTab(url, title, id, position!!, order!!)
        }
        else{
            Logger.error("Tried to add tab to myRealm but ID already exists.")
        }
    }

    fun addNewTab(url : String, title : String, id : String, position: Int?, order: Int?){
        if(!mTabManager.exists(id)){
            mTabManager.addTab(url, title, id, position!!, order!!)
        }
        else{
            Logger.error("Tried to add tab to myRealm but ID already exists.")
        }
    }

    fun getAllTabs(): RealmResults<Tab> {
        // Returns the manager's requestPinnedTabs result.
        val results = mTabManager.requestPinnedTabs()
        return results
    }

    fun pinTab(id : String){
        mTabManager.pinTab(id)
    }

    fun unpinTab(id : String){
        // Unpinning is carried out by the manager's openTab.
        mTabManager.openTab(id)
    }

    fun isTabOpen(url : String): Boolean? {
        return mTabManager.isUrlOpen(url)
    }

    fun getClosedTabs(): RealmResults<Tab> {
        // Returns the manager's requestAllOpenedAndPinnedTabs result.
        return mTabManager.requestAllOpenedAndPinnedTabs()
    }

    fun setTabSelected(id : String, value : Boolean){
        mTabManager.setTabOpenState(id, value)
    }

    fun clearTabs(){
        mTabManager.purgeClosedTabs()
    }

    fun updateTab(id: String, title: String, url : String) {
        mTabManager.updateTitleAndUrl(id, title, url)
    }

    fun getTab(id: String): Tab? {
        return mTabManager.getTab(id)
    }

    fun getTabAt(position : Int): Tab? {
        return mTabManager.getTabByPosition(position)
    }

    fun removeTabsByTitle(title : String){
        mTabManager.closeAllTabsByTitle(title)
    }

    fun resetTabs(){
        mTabManager.closeAllPrivateTabs()
    }

}
