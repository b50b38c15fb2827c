package guideui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.guide.GuideOverlay
import de.priraria.steuerphone.feature.dialogInput.guide.model.SteuerGuideHeader

/** The guide's header over a page: its title and text. */
@Composable
fun GuideHeader(header: SteuerGuideHeader) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(header.title, fontWeight = FontWeight.Bold)
        Text(header.text)
    }
}

/** What the guide's overlay says below the page: a hint tells that the page's questions are answered. */
@Composable
fun GuideOverlayContent(overlay: GuideOverlay) {
    if (overlay is GuideOverlay.Hint) Text(stringResource(R.string.guide_page_done), Modifier.padding(16.dp))
}

/** The guide's footer: a hint's button that takes its step on. */
@Composable
fun GuideOverlayFooter(overlay: GuideOverlay?) {
    if (overlay is GuideOverlay.Hint) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom) {
            Button({ overlay.onAction(overlay.content.action) }, Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.guide_next))
            }
        }
    }
}
