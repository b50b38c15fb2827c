/*
 * Models a help section tree and renders it to HTML strings; each section has a title, a type,
 * text, child sections and links. Both renderers walk the tree depth first, writing a section's
 * own content before its children's output in list order. getSectionContentWithoutLinks emits only
 * headings and text. getSectionContent also passes text through getFixedText and appends anchors
 * built from scheme, helpServer and each link.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.global.util.StringHelper
import java.io.Serializable

data class Section(
  val index       : Int?           = null,
  val title       : String?        = null,
  val type        : Type?          = null,
  val text        : String?        = null,
  val sections    : List<Section>? = null,
  val links       : List<Link>?    = null
) : Serializable {

  /**
   * Type chooses the prefix: normal shows the title as its own bold paragraph, while the others
   * open a labelled paragraph that is closed after the text.
   */
  enum class Type { normal, hinweis, tipp, wichtig }

  fun getSectionContentWithoutLinks(): String {
    val sb = StringBuilder()
    val pre = when (type) {
      Type.normal  ->  "<p><b>$title</b></p>"
      // An empty or null text gives no prefix, so no empty labelled paragraph is written.
      Type.hinweis ->  if (text.isNullOrEmpty()) "" else "<p><b>Hinweis: </b>"
      Type.wichtig ->  if (text.isNullOrEmpty()) "" else "<p><b>Wichtig: </b>"
      Type.tipp    ->  if (text.isNullOrEmpty()) "" else "<p><b>Tipp: </b>"
      else         -> ""
    }
    val append =   when (type) {
      Type.normal  ->  false
      Type.hinweis ->  true
      Type.wichtig ->  true
      Type.tipp    ->  true
      else         ->  false
    }
    sb.append(pre)
    // The closing tag is added only when a prefix was written; for example, a hinweis with text
    // "x" renders as "<p><b>Hinweis: </b>x </p>", and a normal section with null text adds nothing
    // after its title.
    sb.append(if (append && pre.isNotEmpty()) "${this.text} </p>" else this.text ?: "")
    this.sections?.forEach {
      sb.append(it.getSectionContentWithoutLinks())
    }
    return sb.toString()
  }


  fun getSectionContent(helpServer: String?, scheme: String): String {
    val sb = StringBuilder()
    // Unlike the link-free renderer, this one writes the labelled prefixes even when the text is
    // empty.
    val pre = when (type) {
      Type.normal  ->  "<p><b>$title</b></p>"
      Type.hinweis ->  "<p><b>Hinweis: </b>"
      Type.wichtig ->  "<p><b>Wichtig: </b>"
      Type.tipp    ->  "<p><b>Tipp: </b>"
      else         -> ""
    }
    val append = when (type) {
      Type.normal  ->  false
      Type.hinweis ->  true
      Type.wichtig ->  true
      Type.tipp    ->  true
      else         -> false
    }
    sb.append(pre)
    sb.append(if (append) "${getFixedText(helpServer, scheme)} </p>" else getFixedText(helpServer, scheme))
    // Links are rendered only for a non-empty helpServer: several links become a <ul> of list
    // items, while a single link becomes an inline anchor followed by a space.
    if (helpServer.isNullOrEmpty().not()) {
      this.links?.let { linkList ->
        val multi = (linkList.size > 1)
        if (multi) sb.append("<ul>")
        linkList.forEach { it ->
          val link = "$scheme${helpServer}${it.getLink()}".replace("#//", "#/")
          if (multi) {
            sb.append("<li>")
            sb.append("<a href='")
            sb.append(link)
            sb.append("'>")
            sb.append(it.getTextToDisplay())
            sb.append("</a>")
            sb.append("</li>")
          } else {
            sb.append("<a href='")
            sb.append(link)
            sb.append("'>")
            sb.append(it.getTextToDisplay())
            sb.append("</a>")
            sb.append(" ")
          }
        }
        if (multi) sb.append("</ul>")
      }
    }
    this.sections?.forEach {
      sb.append(it.getSectionContent(helpServer, scheme))
    }
    return sb.toString()
  }

  private fun getFixedText(helpServer: String?, scheme: String): String {
    return  this.text?.let { txt ->
      if (txt.contains("help:///"))
        StringHelper.fixHelpUrl(txt, helpServer, scheme)
      else
        txt
    } ?: ""
  }
}
