package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import yl.YoutubeVideo
import yl.YoutubeVideoList

/** The help videos, one row each with its title; a tap hands the video to [onVideoClicked]. */
@Composable
fun VideoList(videos: List<YoutubeVideo>, onVideoClicked: (YoutubeVideo) -> Unit) = Column {
    videos.forEach { video ->
        Text(
            text = video.title.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onVideoClicked(video) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
        HorizontalDivider()
    }
}

@Composable
fun VideoList(youtubeVideoList: YoutubeVideoList, onVideoClicked: (YoutubeVideo) -> Unit) =
    VideoList(youtubeVideoList.videos.orEmpty(), onVideoClicked)

/** How full the document box is. */
data class StorageCapacityState(val usedSpace: Long, val totalSpace: Long) {
    val fraction: Float get() = if (totalSpace <= 0) 0f else (usedSpace.toFloat() / totalSpace).coerceIn(0f, 1f)
}

/** The used share of the box as a bar, with the sizes below it. */
@Composable
fun StorageCapacityIndicator(state: StorageCapacityState) = Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
    androidx.compose.material3.LinearProgressIndicator(progress = { state.fraction }, modifier = Modifier.fillMaxWidth())
    Text(
        text = "${android.text.format.Formatter.formatShortFileSize(androidx.compose.ui.platform.LocalContext.current, state.usedSpace)} / " +
            android.text.format.Formatter.formatShortFileSize(androidx.compose.ui.platform.LocalContext.current, state.totalSpace),
        modifier = Modifier.padding(top = 4.dp),
    )
}

/** A message that fills the screen (in the error colour for a warning), with a button for what to do. */
@Composable
fun FullScreenError(isWarning: Boolean, errorMessage: String, buttonText: String, onActionButtonClicked: () -> Unit) = Column(
    modifier = Modifier.fillMaxSize().padding(32.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    Text(
        text = errorMessage,
        color = if (isWarning) MaterialTheme.colorScheme.error else Color.Unspecified,
        textAlign = TextAlign.Center,
    )
    Button(onClick = onActionButtonClicked, modifier = Modifier.padding(top = 16.dp)) { Text(buttonText) }
}

/** A round button with an icon (over the content, e.g. back to the top of a list). */
@Composable
fun IconActionButton(painter: Painter, contentDescription: String, onClick: () -> Unit) =
    SmallFloatingActionButton(onClick = onClick, modifier = Modifier.padding(16.dp)) {
        Icon(painter = painter, contentDescription = contentDescription)
    }
