// Stand-in for the androidx.databinding runtime: the library's own mapper, which binds no layout.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
