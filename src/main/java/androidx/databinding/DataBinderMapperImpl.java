/*
 * Builds the data-binding mapper as a MergedDataBinderMapper that holds one child mapper, so every
 * layout-to-binding lookup is answered by that child.
 */
package androidx.databinding;

/**
 * Hand-written stand-in for the class that the Android Gradle Plugin generates in every app that
 * enables data binding. The runtime's DataBindingUtil instantiates it in its static initialiser
 * ({@code sMapper = new DataBinderMapperImpl()}); it is not shipped in databinding-runtime.aar.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new in.krishtechnology.DataBinderMapperImpl());
    }
}
