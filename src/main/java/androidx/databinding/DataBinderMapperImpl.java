package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, written as the data-binding compiler would (no compiler
 * runs in this build): it merges the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galrolix.chessboard.DataBinderMapperImpl());
    }
}
