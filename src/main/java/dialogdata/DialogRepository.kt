/*
 * Fetches form pages through a Retrofit endpoint, turns each response into a DialogInputModel via
 * map and mapBlock, and keeps the results in a path-keyed cache. getDialog reads and fills that
 * cache, while updateValue and deleteTableRows overwrite its entry with the page the backend
 * returns; checkDialog bypasses it. The mutable taxYear is shared with the control mapper and the
 * date parsers through lambdas, which read it only at mapping time. The cache is tied to one
 * declaration id and is cleared whenever that id changes.
 */
package dialogdata

import ap.ControlModelMapper
import de.priraria.core.network.api.modules.dialog.entities.BlockResult
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.network.api.modules.dialog.entities.CheckDialogResponse
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DialogNavigationDirection
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.core.network.api.modules.dialog.entities.DeleteTableRowsRequestBody
import de.priraria.core.network.api.modules.dialog.entities.UploadValueRequestBody
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.steuerphone.feature.dialogInput.guide.model.SteuerGuideHeader
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModelType
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.dialogHasPlausis
import de.priraria.steuerphone.feature.dialogInput.view.control.model.getAllControls
import de.priraria.steuerphone.feature.dialogInput.view.control.model.getState
import de.priraria.steuerphone.global.parser.impl.ActionButtonControlParser
import de.priraria.steuerphone.global.parser.impl.BaseControlParser
import de.priraria.steuerphone.global.parser.impl.CheckManualButtonControlParser
import de.priraria.steuerphone.global.parser.impl.DateEditControlParser
import de.priraria.steuerphone.global.parser.impl.DaysEditControlParser
import de.priraria.steuerphone.global.parser.impl.EditBoxControlParser
import de.priraria.steuerphone.global.parser.impl.EuroTableEditControlParser
import de.priraria.steuerphone.global.parser.impl.EuroTableEditFkControlParser
import de.priraria.steuerphone.global.parser.impl.InfoBoxControlParser
import de.priraria.steuerphone.global.parser.impl.IntegerEditControlParser
import de.priraria.steuerphone.global.parser.impl.LinkButtonControlParser
import de.priraria.steuerphone.global.parser.impl.ListBoxControlParser
import de.priraria.steuerphone.global.parser.impl.MapsEditControlParser
import de.priraria.steuerphone.global.parser.impl.RadioGroupControlParser
import de.priraria.steuerphone.global.parser.impl.TableViewControlParser
import de.priraria.steuerphone.global.parser.impl.TimeEditControlParser
import de.priraria.steuerphone.global.parser.impl.TristateToggleControlParser
import javax.inject.Inject
import javax.inject.Singleton
import resources.StringResource
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import taxdeclaration.TaxDeclarationStateRepository
import yl.YoutubeVideo
import yl.YoutubeVideoList

/**
 * The form pages (dialogs) of the open tax declaration from the backend's editor, as the screens show them: each
 * page's paragraphs, blocks, cells and controls, mapped by the control parsers. Pages once loaded are kept by path
 * until [reset], a forced reload or another declaration is opened (in [taxDeclarationStateRepository]).
 */
@Singleton
class DialogRepository @Inject constructor(
    retrofit: Retrofit,
    stringResource: StringResource,
    private val taxDeclarationStateRepository: TaxDeclarationStateRepository? = null,
) {

    /**
     * Every path puts the tax year into the cluster segment; getDialog passes the page path as a
     * query, updateValue and deleteTableRows send JSON bodies, and checkDialog sends form-encoded
     * fields.
     */
    interface Endpoint {
        @GET("cluster/{year}/rest/editor/getDialog")
        suspend fun getDialog(@Path("year") year: Int, @Query("dialogPath") dialogPath: String): DialogResponse

        @POST("cluster/{year}/rest/editor/updateValue")
        suspend fun updateValue(@Path("year") year: Int, @Body value: UploadValueRequestBody): DialogResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/editor/checkDialog")
        suspend fun checkDialog(
            @Path("year") year: Int,
            @Field("currentDialogPath") currentDialogPath: String?,
            @Field("targetDialogPath") targetDialogPath: String?,
            @Field("buttonId") buttonId: String?,
            @Field("navigationDirection") navigationDirection: String?,
        ): CheckDialogResponse

        @POST("cluster/{year}/rest/editor/deleteTableRows")
        suspend fun deleteTableRows(@Path("year") year: Int, @Body rows: DeleteTableRowsRequestBody): DialogResponse
    }

    /**
     * Created once from the injected Retrofit instance and shared by all calls.
     */
    private val endpoint = retrofit.create(Endpoint::class.java)
    /**
     * Starts at 0 until the first getDialog or updateValue sets it; the mapper and parser lambdas
     * read whatever value it holds when a response is mapped.
     */
    private var taxYear = 0
    /**
     * The lambda reads the field on each call, so the mapper always sees the latest year instead
     * of the 0 present at construction.
     */
    private val controlMapper = ControlModelMapper(stringResource) { taxYear }
    /**
     * Only getDialog reads from this map; getDialog, updateValue and deleteTableRows all write the
     * freshly mapped page into it.
     */
    private val dialogs = mutableMapOf<String, DialogInputModel>()
    /**
     * The declaration whose pages are in the cache; null both at the start and after reset.
     */
    private var declarationId: String? = null

    /** The controls a page holds beside those of a table cell, each by the parser of its type; the others by [controlMapper]. */
    private val pageParsers: Map<ControlTypeResult, BaseControlParser<out ControlModel>> = listOf(
        IntegerEditControlParser(), DaysEditControlParser(), TimeEditControlParser(), EditBoxControlParser(stringResource),
        RadioGroupControlParser(), ListBoxControlParser(), TristateToggleControlParser(), InfoBoxControlParser(),
        LinkButtonControlParser(), ActionButtonControlParser(), CheckManualButtonControlParser(), MapsEditControlParser(),
        TableViewControlParser(controlMapper), EuroTableEditControlParser(DateEditControlParser { taxYear }),
        EuroTableEditFkControlParser(DateEditControlParser { taxYear }),
    ).associateBy { it.type }

    /**
     * Without forceReload, a cached page is returned and nothing is fetched; with forceReload, the
     * fetched page replaces the cached one under the same path.
     */
    suspend fun getDialog(taxYear: Int, path: String, forceReload: Boolean): DialogInputModel {
        // Null when no state repository is injected or no declaration is open, so in that case the
        // cache is compared against null.
        val open = taxDeclarationStateRepository?.current()?.taxDeclarationId
        // The order matters: reset sets declarationId to null, and only then does also store the
        // open id. Example: pages cached for declaration A, then B is opened: "B" != "A", so the
        // cache is cleared and declarationId becomes "B".
        if (open != declarationId) reset().also { declarationId = open }
        // A cache hit returns before taxYear is touched, so the year stays at whatever the
        // previous fetch set.
        if (!forceReload) dialogs[path]?.let { return it }
        // Must be set before map runs, so that the date parsers and the control mapper use this
        // page's year.
        this.taxYear = taxYear
        // The page is stored only after mapping succeeds; if the request or mapping throws, the
        // cache is left as it was.
        return map(endpoint.getDialog(taxYear, path)).also { dialogs[path] = it }
    }

    /** Saves a control's value; the backend answers with the page as it stands then. */
    suspend fun updateValue(taxYear: Int, dialogPath: String, controlName: String, value: Any): DialogInputModel {
        // Set for the same reason as in getDialog: the returned page is mapped with this year.
        this.taxYear = taxYear
        // The backend's answer replaces the cached page, so a later getDialog without forceReload
        // returns the saved value.
        return map(endpoint.updateValue(taxYear, UploadValueRequestBody(controlName, dialogPath, value = value)))
            .also { dialogs[dialogPath] = it }
    }

    /** Takes a row out of a table; the backend answers with the page as it stands then. */
    suspend fun deleteTableRows(taxYear: Int, dialogPath: String, controlName: String, row: Int): DialogInputModel =
        map(endpoint.deleteTableRows(taxYear, DeleteTableRowsRequestBody(null, false, controlName, dialogPath, listOf(row))))
            .also { dialogs[dialogPath] = it }

    /** Leaves the current page: the backend checks it and names the page to go to (or the error to show). */
    suspend fun checkDialog(
        taxYear: Int,
        currentDialogPath: String?,
        targetDialogPath: String?,
        buttonId: BtnId?,
        navigationDirection: DialogNavigationDirection?,
    ): CheckDialogResponse =
        endpoint.checkDialog(taxYear, currentDialogPath, targetDialogPath, buttonId?.name, navigationDirection?.name)

    /**
     * After this, a getDialog with an open declaration finds a mismatch against null, resets the
     * already empty cache again and records the id.
     */
    fun reset() {
        dialogs.clear()
        declarationId = null
    }

    /**
     * Flattens layout paragraphs into blocks and collects every control. The page is typed
     * EURO_TABLE as soon as any control is an EuroTableEdit, and nullable backend flags become
     * false unless they are true.
     */
    private fun map(response: DialogResponse): DialogInputModel {
        // A missing path becomes an empty string; it is passed to every control and, in mapBlock,
        // serves as the context path when the response has none.
        val path = response.dialogPath.orEmpty()
        // Converted by enum name; Enum.valueOf throws IllegalArgumentException for a name that
        // EditingState lacks, which fails the whole mapping.
        val editingState = response.state?.let { EditingState.valueOf(it.name) }
        // Blocks of all rows are concatenated in row order, and each block keeps its row index (0
        // when the row has none).
        val paragraphs = response.layout?.paragraphs.orEmpty().mapIndexed { index, paragraph ->
            val blocks = paragraph.blockRows.orEmpty().flatMap { row ->
                row.blocks.orEmpty().map { mapBlock(index, row.index ?: 0, it, response.contextPath ?: path, path) }
            }
            // The backend's paragraph index takes precedence, with the list position as fallback;
            // the paragraph state is derived from its blocks together with the page's editing
            // state.
            ParagraphModel(paragraph.index ?: index, blocks, paragraph.title.orEmpty(), paragraph.rightLabel,
                paragraph.status, blocks.getState(editingState))
        }
        // Only the first tip is used; without a guide or tips, the tip text, ad title and tip type
        // are all null.
        val guide = response.guide
        val tip = guide?.vaStTips?.firstOrNull()
        // Collected once and reused both for the page type and for allControls.
        val allControls = paragraphs.getAllControls()
        // Videos keep their position in the list of main plus sub videos, and entries without a
        // youtubeId are dropped. Example: main, sub1 without id, sub2 gives YoutubeVideo indices 0
        // and 2.
        return DialogInputModel(
            type = if (allControls.any { it.type == ControlTypeResult.EuroTableEdit }) DialogInputModelType.EURO_TABLE
                else DialogInputModelType.NORMAL,
            title = response.title.orEmpty(),
            subtitle = response.subtitle,
            name = response.name.orEmpty(),
            paragraphs = paragraphs,
            contextPath = response.contextPath.orEmpty(),
            removableFromNavigation = response.removableFromNavigation == true,
            dialogInfo = response.dialogInfo,
            videos = response.video?.let { video ->
                YoutubeVideoList((listOf(video) + video.subVideoList.orEmpty()).mapIndexedNotNull { i, v ->
                    v.youtubeId?.let { YoutubeVideo(i, v.title, it) }
                })
            },
            vastTip = tip?.text,
            vaStStatementShort = guide?.vaStStatementShort.orEmpty(),
            vastAdTitle = tip?.title,
            guideHeader = guide?.guideTitle?.let { SteuerGuideHeader(it, guide.guideText.orEmpty(), guide.guideIcon.orEmpty()) },
            vastTipType = tip?.type,
            dialogPath = response.dialogPath,
            allControls = allControls,
            dialogHasPlausi = paragraphs.dialogHasPlausis(),
            hasPreviousDialog = response.hasPreviousServiceDialog == true,
            hasNextDialog = response.hasNextServiceDialog == true,
            buttonConfiguration = response.buttonConfiguration.orEmpty(),
            onboardingInfo = response.onboardingInfo,
            dueHinweise = null,
            vaStRecordInfo = response.vaStRecordInfo,
            editingState = editingState,
            bookmark = response.bookmark,
            hasGrundsteuerHeader = false,
            toastData = response.toastData,
            limitInformation = response.limitInformation,
            questionMode = response.questionMode,
            metaData = DialogMetaData(response.contextPath, response.dialogPath, response.ownerInfo),
            rawResponse = response,
        )
    }

    /**
     * Builds one block's cells; every control gets an IndexModel that locates it by paragraph,
     * block, cell and control index.
     */
    private fun mapBlock(paragraphIndex: Int, rowIndex: Int, block: BlockResult, contextPath: String, path: String): BlockModel {
        // Missing block, cell and control indices all fall back to 0, so several items can share
        // the index 0.
        val blockIndex = block.index ?: 0
        // Cells with null or empty controls are dropped, and the remaining cells keep the
        // backend's index rather than their position.
        val cells = block.cells.orEmpty().filter { !it.controls.isNullOrEmpty() }.map { cell ->
            val cellIndex = cell.index ?: 0
            // A control for which the parser or the mapper returns null is left out of its cell.
            val controls = cell.controls.orEmpty().mapNotNull { control ->
                val label = control.label?.takeIf { it.isNotBlank() }
                    ?.let { LabelFieldModel(it, showNecessarySymbol = false, showLabelInControl = control.showLabelInControl) }
                // Only the first four positions are set; the last three are null for page
                // controls.
                val index = IndexModel(paragraphIndex, blockIndex, cellIndex, control.index ?: 0, null, null, null)
                // Control types without an entry in pageParsers go to controlMapper.
                val parser = pageParsers[control.type]
                if (parser != null) parser.map(control, ControlContext.REGULAR, label, path, index)
                else controlMapper.mapControl(control, path, index, ControlContext.REGULAR, label)
            }
            // A cell whose controls all mapped to null stays in the list, with an empty controls
            // list.
            CellModel(controls, cell.status, cellIndex, cell.layoutClass)
        }
        // Receives the response's context path, or the page path when the response has none.
        return BlockModel(cells, block.status, blockIndex, rowIndex, paragraphIndex, contextPath = contextPath,
            indentSymbol = block.indentSymbol, indentLevel = block.indentLevel)
    }
}
