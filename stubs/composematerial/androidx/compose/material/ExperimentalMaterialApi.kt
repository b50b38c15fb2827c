// Stand-in of Compose Material (androidx.compose.material, not served on Maven Central): the members the app calls,
// drawn with compose foundation and material3. This file: the opt-in marker of its experimental API.
package androidx.compose.material

@RequiresOptIn(message = "This material API is experimental.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialApi
