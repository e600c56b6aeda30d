package com.galdavio.android.partjob.callback;

/**
 * 
 * <p/>
 * FileName: EmptyMarker.java
 * <p/>
 * Description: 空标记接口
 */
public interface EmptyMarker {

}
