/*
 * Tests the declaration's input pages, mostly end to end on the host. Each of these tests logs in,
 * opens a page through the overview, sets controls, and then reads either the screen text or the
 * answers in the backend session. A value is checked as kept by leaving the page and opening it
 * again, because reopenFamilyPage returns the page as the backend then sends it. The last few
 * tests call parsers and extensions directly, with no host. The private helpers at the end hold
 * the navigation paths that several tests share.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import backend.Backend
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AppearanceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutocompleteEditValueCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Range
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.AutoCompleteDoubleEditControlParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.StringEditControlTextParser
import de.priraria.steuerphone2020.global.extensions.parseForGuide
import de.priraria.steuerphone2020.global.extensions.setTextWithMorePerformance
import de.priraria.steuerphone2020.global.util.StringResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class DialogInputFragmentTest {

    @Test
    fun everyControlOfThePageShowsAndTypedEurosReachTheAnswers() = Host().use { host ->
        val account = openWagePage(host)
        host.type("Bruttoarbeitslohn", "40000").type("Lohnsteuer", "6000").type("Arbeitstage", "20")
        // The answers are read from the backend session whose user is this account; single fails
        // unless exactly one such session exists. Amounts come back as doubles, so the 40000 that
        // was typed is 40000.0.
        val answers = host.backend.sessions.values.single { it.user == account }.answers()
        assertEquals(40000.0, answers["OB_BRUTTO"])
        assertEquals(6000.0, answers["OB_LOHNSTEUER"])
    }

    @Test
    fun aValueOutOfItsRangeGetsTheServersHintAtItsField() = Host().use { host ->
        openWagePage(host)
        // The out-of-range 400 is committed with done. The server's hint for the 0 to 366 range
        // must then show, together with ignorePlausiCheckBox.
        host.type("Arbeitstage", "400").done("Arbeitstage").tap("Arbeitstage")
        assertTrue(host.until { shows("Arbeitstage: der Wert muss zwischen 0 und 366 liegen.") }.shows("ignorePlausiCheckBox"))
    }

    @Test
    fun backFromATopicsFirstPageReturnsToItsSubPage() = Host().use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }
        host.tap("Werbungskosten").tap("Wege zur Arbeit").until { shows("Fahrtage") }
        // After a wait of 1, back must land on the topic's sub page, which is recognised by
        // Arbeitsmittel; the page with Berufliche Nutzung (%) must no longer show.
        host.wait(1).back().until { shows("Arbeitsmittel") }
        assertFalse(host.show(), host.shows("Berufliche Nutzung (%)"))
    }

    @Test
    fun aTypedNumberInAnAutoCompleteFieldIsKept() = Host().use { host ->
        host.loggedIn()
        openFamilyPage(host)
        host.type("Kinder", "2").type("Wohnort", "Berlin")
        val page = reopenFamilyPage(host)
        // The screen text puts a field's value before its label, so the kept 2 appears just above
        // Kinder.
        assertTrue(page, page.contains("[field autoCompleteEditText] 2\nKinder"))
    }

    @Test
    fun aChoiceTakenAndThenRetypedKeepsTheTypedText() = Host().use { host ->
        host.loggedIn()
        openFamilyPage(host)
        // Typing Ber offers Berlin, which is taken, and Bremen is then typed over it. The reopened
        // page must show the typed Bremen, not the chosen Berlin.
        host.type("Wohnort", "Ber").tap("Berlin").type("Wohnort", "Bremen").type("Kinder", "1")
        val page = reopenFamilyPage(host)
        assertTrue(page, page.contains("[field autoCompleteEditText] Bremen"))
    }

    @Test
    fun aChoiceMadeWhileTypingInAnotherFieldKeepsItsText() = Host().use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Werbungskosten").tap("Arbeitsmittel").until { shows("Beschreibung") }
        // The choice is tapped while the text field still holds Laptop. The page is awaited until
        // the choice shows in parentheses, and only then is the text checked.
        host.type("Beschreibung", "Laptop").tap("2. Quartal")
        val page = host.until { show().contains("(2. Quartal)") }.show()
        assertTrue(page, page.contains("[field stringEditText] Laptop"))
    }

    @Test
    fun aTwoWayToggleKeepsTheSideChosen() = Host().use { host ->
        host.loggedIn()
        openFamilyPage(host)
        host.tap("toggle_state_on")
        val page = reopenFamilyPage(host)
        // [x] in the screen text marks the side of the toggle that is set.
        assertTrue(page, page.contains("[x] toggle_state_on Ja"))
    }

    @Test
    fun aRadioGroupListsAButtonForEachChoiceAndKeepsTheOneChosen() = Host().use { host ->
        val account = host.loggedIn()
        openFamilyPage(host)
        host.tap("evangelisch")
        val page = reopenFamilyPage(host)
        assertTrue(page, page.contains("[ ] viewRadioButton \nkeine\n[x] viewRadioButton \nevangelisch\n[ ] viewRadioButton \nrömisch-katholisch"))
        // The choices are listed in the order keine, evangelisch, römisch-katholisch, and the
        // backend stores evangelisch as 1, its index counted from 0. The stored value is read as a
        // Number and compared as an Int.
        assertEquals(1, (host.backend.sessions.values.single { it.user == account }.answers()["PERS_RELIGION"] as Number).toInt())
    }

    @Test
    fun aDatePickedInTheFieldsPickerIsKept() = Host().use { host ->
        host.loggedIn()
        openFamilyPage(host).until { shows("Geburtsdatum") }
        // Only the day and the year are typed in the picker. The reopened 24.01.1990 shows that
        // the month the picker offered, January, was kept.
        host.tap("dateEditText").type("day", "24").type("year", "1990").tap("OK")
        val page = reopenFamilyPage(host)
        assertTrue(page, page.contains("Geburtsdatum\n24.01.1990"))
    }

    @Test
    fun eachActionButtonKeepsThePageAndAListBoxRowOpensItsPageAndEachToggleNamesItsSides() = Host().use { host ->
        host.loggedIn { _, declaration -> declaration["answers"] = linkedMapOf<String, Any>("OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0) }
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Werbungskosten").tap("Arbeitsmittel").until { shows("Seiten des Themas") }
        // the tristate toggle here (Doppelte Haushaltsführung), the on/off toggle there (Jobticket)
        assertTrue(host.show(), host.show().contains("toggle_state_off Nein"))
        host.type("Arbeitsmittel", "2500")
        // Each action button is tapped in turn on the same page. After each tap, the page must not
        // show Not Found and must still show the typed 2.500 € and the same Refund of 486,00 €.
        for (button in listOf("Beleg scannen", "Beleg hochladen")) {
            val page = host.tap(button).wait(1).show()
            assertTrue(page, !host.shows("Not Found") && page.contains("Refund\n486,00 €") && page.contains("2.500 €"))
        }
        // The toggle check is repeated on Wege zur Arbeit, the page that holds Jobticket.
        val page = host.tap("Wege zur Arbeit").until { shows("Fahrtage") }.show()
        assertTrue(page, host.shows("Jobticket") && page.contains("toggle_state_off Nein"))
    }

    @Test
    fun aTablesRowsAreKeptAndADeletedRowLeavesTheTable() = Host().use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Werbungskosten").tap("Arbeitsmittel").until { shows("Fortbildungen") }
        for ((course, costs) in listOf("Excel" to "250", "Python" to "400")) {
            // Each row is added through Neuer Eintrag: the course is typed into the field found by
            // Arbeitsmittel and the cost into the one found by Kurs. Done returns to the table,
            // which is awaited until the course shows.
            host.tap("Neuer Eintrag").until { shows("Kosten") }.type("Arbeitsmittel", course).done("Arbeitsmittel")
                .type("Kurs", costs).done("Kurs").tap("Done").until { shows(course) }
        }
        // Leaving and reopening the page shows the rows as they were stored, each label followed
        // by its value, as in Kurs Excel Kosten 250 €.
        host.back().until { shows("Wege zur Arbeit") }.tap("Arbeitsmittel").until { shows("Python") }
        assertTrue(host.show(), host.show().contains("Kurs\nExcel\nKosten\n250 €"))
        // Row index 1 is Python, the second row added; it is deleted through its menu, and the
        // popup's neutral button confirms the deletion.
        host.tap("WK_FORTBILDUNG_row_1").tap("navigation_dot_view").tap("More delete content").tap("popup_button_neutral")
        assertFalse(host.until { shows("Fortbildungen") }.show(), host.shows("Python"))
    }

    @Test
    fun aTimeAndAPeriodPickedAreKept() = Host().use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Werbungskosten").tap("Wege zur Arbeit").until { shows("Zeitraum") }
        // toggle_mode switches the time picker to typed input, where 7 and 30 are shown as 07:30,
        // with a leading zero.
        host.tap("WK_ABFAHRT").tap("toggle_mode").type("input_hour", "7").type("input_minute", "30").tap("OK")
        // The period picker is confirmed unchanged, and the test expects that to give the whole
        // year, 01.01.2020 - 31.12.2020.
        host.tap("WK_ZEITRAUM").tap("periodPickerOk").back().until { shows("Arbeitsmittel") }
        val page = host.tap("Wege zur Arbeit").until { shows("Zeitraum") }.show()
        assertTrue(page, page.contains("[field stringEditText] 07:30") && page.contains("01.01.2020 - 31.12.2020"))
    }

    @Test
    fun aEuroTablesRowShowsItsAmount() = Host().use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }.tap("Werbungskosten").tap("Arbeitsmittel").until { shows("Kontoführungsgebühren") }
        host.tap("Kontoführungsgebühren").until { shows("Gesamtbetrag eingeben") }.tap("Neuer Eintrag").until { shows("Bezeichnung") }
        // Girokonto is typed into the field found by Kontoführungsgebühren and 16 into the one
        // found by Bezeichnung; the row then shows the amount as 16,00 €.
        host.type("Kontoführungsgebühren", "Girokonto").done("Kontoführungsgebühren").type("Bezeichnung", "16").done("Bezeichnung").tap("Done")
        assertTrue(host.show(), host.until { shows("Gesamtbetrag eingeben") }.show().contains("Girokonto\nBetrag\n16,00 €"))
    }

    @Test
    fun aEuroTableSwitchedToATotalTakesTheTotalTypedAndBackToTheTableItsRows() = Host().use { host ->
        val account = openWagePage(host)
        host.type("Bruttoarbeitslohn", "40000").type("Lohnsteuer", "6000").done("Lohnsteuer").back().until { shows("Werbungskosten") }
        host.tap("Werbungskosten").tap("Arbeitsmittel").until { shows("Kontoführungsgebühren") }
        // The switch to a total is first declined with the negative button, so the table mode,
        // Unterstütze Eingaben, must stay chosen.
        host.tap("Kontoführungsgebühren").until { shows("Gesamtbetrag eingeben") }.tap("Gesamtbetrag eingeben").tap("popup_button_negative")
        assertTrue(host.show(), host.until { !shows("popup_button_negative") }.show().contains("[x] viewRadioButton \nUnterstütze Eingaben"))
        // This time the switch is accepted with the neutral button. The test waits until the
        // Gesamtbetrag field appears before it types 1500.
        host.tap("Gesamtbetrag eingeben").tap("popup_button_neutral").until { show().contains("Gesamtbetrag\n[field") }.type("Gesamtbetrag", "1500").done("Gesamtbetrag")
        // The total is shown as 1.500,00 € and stored under WK_KONTO as 1500.0.
        assertTrue(host.show(), host.until { show().contains("[field stringEditText] 1.500,00 €") }.shows("Gesamtbetrag"))
        assertEquals(1500.0, host.backend.sessions.values.single { it.user == account }.answers()["WK_KONTO"])
        // Back to the table: the total is dropped, and a row added counts in the refund.
        host.tap("Unterstütze Eingaben").tap("popup_button_neutral").until { shows("Neuer Eintrag") }
        assertTrue(host.show(), host.show().contains("Refund\n16,00 €") && !host.shows("1.500,00 €"))
        host.tap("Neuer Eintrag").until { shows("Bezeichnung") }.type("Kontoführungsgebühren", "Girokonto").done("Kontoführungsgebühren")
            .type("Bezeichnung", "1200").done("Bezeichnung").tap("Done")
        // Adding the 1200 row moves the Refund from 16,00 € to 79,00 €.
        assertTrue(host.show(), host.until { shows("Girokonto") }.show().contains("Refund\n79,00 €"))
    }

    @Test
    fun aTextFieldGivenNoValueIsCleared() {
        val field = AppCompatEditText(RuntimeEnvironment.getApplication()).apply { inputType = InputType.TYPE_CLASS_TEXT; setText("Laptop") }
        // With null, setTextWithMorePerformance must leave the field empty rather than keep
        // Laptop.
        field.setTextWithMorePerformance(null)
        assertEquals("", field.text.toString())
    }

    @Test
    fun aTipEndingInAParagraphEndsWithoutABreak() {
        // parseForGuide must drop the paragraph tags and leave no line break at the end.
        assertEquals("Belege aufheben", "<p>Belege aufheben</p>".parseForGuide())
    }

    @Test
    fun aDecimalTypedWithACommaAboveItsFieldsMaximumIsRefused() {
        val parser = AutoCompleteDoubleEditControlParser(StringResource(RuntimeEnvironment.getApplication()))
        // The field's AppearanceModel carries Range(0, 100, null), and the typed 150.5 must fall
        // outside these bounds.
        val field = AutoCompleteEditModel(ControlTypeResult.AutoCompleteDoubleEdit, null, "Kilometer", ControlState.DEFAULT, null,
            ControlContext.REGULAR, "", null, null, true, AppearanceModel(null, Range(0, 100, null), null, true),
            IndexModel(0, 0, 0, 0, null, null, null), listOf(), null, 1, 0, null, null, arrayOf(), false)
        // The typed cell holds both the parsed 150.5 and the comma text 150,5 that was typed.
        val typed = AutoCompleteEditValueModel(listOf(AutocompleteEditValueCellModel(150.5, "150,5")))
        assertFalse(parser.isValid(field, typed).isValid)
    }

    @Test
    fun aPartlyFilledNumberWithSpacesShowsInItsSlots() {
        val digit = PatternPartModel("[0-9]", null, null)
        val space = PatternPartModel(null, null, "\\s")
        val parser = StringEditControlTextParser(listOf(digit, digit, space, digit, digit, space, digit, digit))
        // The pattern is two digits, a space, two digits, a space and two digits. Typing 12 3
        // fills three digit slots and shows the three empty ones as _, giving 12 3_ __.
        assertEquals("12 3_ __", parser.parseTypingToDisplay("12 3"))
    }

    /** Opens the declaration's family page (Persönliche Daten, Familie und Wohnort). */
    private fun openFamilyPage(host: Host): Host =
        host.tap("Meine2020").until { shows("Persönliche Daten") }.tap("Persönliche Daten").tap("Familie und Wohnort").until { shows("Kinder") }

    /** Leaves the family page by back and opens it again: the page as the backend then sends it. */
    private fun reopenFamilyPage(host: Host): String =
        host.back().until { shows("Familie und Wohnort") }.tap("Familie und Wohnort").until { shows("Kinder") }.show()

    /** Logs an account with a 2020 declaration in and opens the declaration's wage page. */
    private fun openWagePage(host: Host): Backend.Account {
        // The overview must show Werbungskosten before the wage topic is tapped. The page counts
        // as open once Arbeitstage shows, and the logged-in account is returned so callers can
        // read its answers.
        val account = host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }
        host.tap("Einkünfte aus nichtselbständiger Arbeit").until { shows("Arbeitstage") }
        return account
    }
}
