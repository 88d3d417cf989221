/*
 * Gives process-wide string storage in the default MMKV store, and logs each put and get through
 * Lg. The constructor calls MMKV.defaultMMKV, so MMKV.initialize, which FrameApp runs in onCreate,
 * must come before the first get().
 */
package cn.lannetia.frame.tool

import cn.lannetia.frame.bean.FrameBean
import com.tencent.mmkv.MMKV
import tse.ye.libmaster.tool.Lg.Lg

class AppModel {
    companion object {
        // created lazily on first access
        private var instance: AppModel? = null
            get() {
                if(field==null){
                    field = AppModel()
                }
                return field
            }
        fun get():AppModel {
            return instance!!
        }
    }
    private var kv:MMKV
    private var videoFrameList = ArrayList<FrameBean>()
    constructor(){
        kv = MMKV.defaultMMKV()
    }
    fun putString(key:String,value:String){
        Lg.e("mmkv put String key:$key value:$value")
        kv.encode(key,value)
    }
    fun getString(key:String):String{
        val result = kv.decodeString(key)
        Lg.e("mmkv get String:$result")
        // A missing key decodes to null and is returned as an empty string.
        return result?:""
    }
}
