/*
 * Bindable base that holds a list in LiveData, which subclasses fill through load.
 */
package kt.base.mvvmbase

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData

/**
 * 简单列表，获取数据，返回item，完成操作
 */
abstract class BaseObservableViewModel<T> : BaseObservable() {
    val liveData = MutableLiveData<List<T>>()

    abstract fun load()
}
