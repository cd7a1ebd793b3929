/*
 * Holds back the subclass's fetchData() until the view flag from onActivityCreated and the
 * visibility flag from setUserVisibleHint are both true. Either callback may arrive first, so each
 * one rechecks the pair. After one fetch, isDataIntiated blocks more, since no shown caller passes
 * forceUpdate as true.
 */
package com.obveria.jishi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment懒加载
 * 视图已创建且对用户可见时才调用fetchData()获取数据，数据获取后不再重复获取（除非强制刷新）。
 */
public abstract class Base2Fragment extends Fragment
{
    protected boolean isViewInitiated;
    protected boolean isVisableToUser;
    protected boolean isDataIntiated;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisableToUser = isVisibleToUser;
        prepareFetchData();
    }

    private boolean prepareFetchData()
    {
        return prepareFetchData(false);
    }

    private boolean prepareFetchData(boolean forceUpdate)
    {
        boolean prepared = false;
        if (isVisableToUser && isViewInitiated) {
            if (!isDataIntiated || forceUpdate) {
                fetchData();
                // The flag is set only after fetchData() returns, so if fetchData throws, the flag
                // stays false and a later callback tries again.
                isDataIntiated = true;
                prepared = true;
            }
        }
        return prepared;
    }

    protected abstract void fetchData();
}
