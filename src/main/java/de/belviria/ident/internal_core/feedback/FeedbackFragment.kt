/*
 * Shows the case's feedback module texts with a rating bar and a comment field; continue sends the
 * result and finishes the activity with RESULT_OK. The module and the chat ID travel in the
 * arguments as one JSON string, written by newInstance and read back in onCreateView with the same
 * Moshi adapter. The case ID is filled in only at send time, from the hosting BaseIdentActivity.
 */
package de.belviria.ident.internal_core.feedback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import args.bind
import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.rest.CustomerFeedbackDTO
import de.belviria.ident.internal_core.rest.CustomerFeedbackResultDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.start.BaseIdentActivity
import de.belviria.ident.internal_core.start.BundleArgument
import identui.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The customer's feedback at the end of an ident: a rating and a comment, as the case's feedback module words it;
 * continue sends it for the case (and its video chat) and ends the ident.
 */
class FeedbackFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val parameter = checkNotNull(parameterArgs.reader(arguments))
        val feedback = parameter.customerFeedback
        val view = inflater.inflate(R.layout.ident_feedback, container, false)
        view.findViewById<TextView>(R.id.ident_feedback_description).text = feedback.description
        view.findViewById<TextView>(R.id.ident_feedback_comment_header).text = feedback.commentHeader
        val comment = view.findViewById<EditText>(R.id.ident_feedback_comment).apply { hint = feedback.commentHint }
        val rating = view.findViewById<RatingBar>(R.id.ident_feedback_rating)
        view.findViewById<Button>(R.id.ident_feedback_continue).apply {
            // When the server sends no button text, the layout's own text stays.
            feedback.continueButton?.text?.let { text = it }
            setOnClickListener {
                // Disabling the button keeps a second tap from sending the feedback twice.
                isEnabled = false
                // toInt drops the fraction, so a rating of 3.5 stars is sent as 3; the empty case
                // ID is replaced in send.
                send(CustomerFeedbackResultDTO(rating.rating.toInt(), comment.text.toString(), parameter.chatId, ""))
            }
        }
        return view
    }

    private fun send(result: CustomerFeedbackResultDTO) {
        val activity = requireActivity() as BaseIdentActivity
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher because RestApi executes it synchronously;
                // copy puts in the case ID from the hosting activity.
                withContext(Dispatchers.IO) { activity.restApi.sendFeedback(result.copy(caseId = activity.requireCaseResponse().caseId)) }
            } catch (e: IOException) {
                // A failed send is only logged; the ident ends either way.
                Timber.e(e)
            }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    companion object {
        /** The case's feedback module, and the video chat it follows (null: none). */
        @JsonClass(generateAdapter = true)
        data class FeedbackParameter(val customerFeedback: CustomerFeedbackDTO, val chatId: Int?)

        private val parameterArgs: BundleArgument<FeedbackParameter>

        init {
            /**
             * The adapter is built once with the backend's JSON parser, so the argument is written
             * and read by the same adapter.
             */
            val adapter = RestApi.jsonParser.adapter(FeedbackParameter::class.java)
            parameterArgs = BundleArgument(
                { bundle, value -> bundle.putString("FEEDBACK", adapter.toJson(value)) },
                { bundle -> bundle?.getString("FEEDBACK")?.let { adapter.fromJson(it) } },
            )
        }

        fun newInstance(customerFeedback: CustomerFeedbackDTO, chatId: Int?) =
            FeedbackFragment().bind(FeedbackParameter(customerFeedback, chatId), parameterArgs)
    }
}
