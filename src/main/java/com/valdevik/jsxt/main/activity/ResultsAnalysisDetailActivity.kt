/*
 * Shows the result breakdown for one exam and lets the user open that exam from a button. The bean
 * travels as a Serializable extra under the "data" key: start puts it in, and initView reads it
 * back with the same key before anything else uses it. showResults then fills the count labels and
 * draws a pie chart from the same bean. If the extra is missing, the cast in initView throws,
 * because the result is cast to a non-null type.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ResultsAnalysisBean
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartModel
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartStackingType
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartType
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartView
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AASeriesElement

class ResultsAnalysisDetailActivity:BaseActivity() {

    companion object{
        /**
         * Both this method and initView rely on the "data" key, so a rename must change both lines
         * together.
         */
        fun start(context: Context, data: ResultsAnalysisBean){
            val intent = Intent(context,ResultsAnalysisDetailActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        setToolbar(getString(R.string.results_analysis), true)

        // This must run before showResults and before the click listener, since both read this
        // bean.
        val data = intent.getSerializableExtra("data") as ResultsAnalysisBean

        showResults(data)

        findViewById<Button>(R.id.bt_to_view).setOnClickListener {
            // The listener captures the same bean, so it uses the exam id shown on screen and
            // passes 1 as the third argument.
            ExamActivity.start(this,data.examId,1)
        }
    }

    private fun showResults(it: ResultsAnalysisBean) {
        findViewById<TextView>(R.id.tv_title).text = it.examName
        findViewById<TextView>(R.id.tv_true_count).text = it.trueCount.toString()
        findViewById<TextView>(R.id.tv_error_count).text = it.errorCount.toString()
        // notAnswer has no label here and appears only as a slice of the chart below.
        findViewById<TextView>(R.id.tv_all_count).text = it.sumCount.toString()


        // The three colorsTheme entries are matched in order to the three data pairs. The first
        // colour goes to trueCount, the second to errorCount and the third to notAnswer, so
        // reordering one list without the other swaps slice colours.
        findViewById<AAChartView>(R.id.pieChart).aa_drawChartWithChartModel(
            AAChartModel()
                .chartType(AAChartType.Pie)
                .stacking(AAChartStackingType.Normal)
                .backgroundColor("#ffffff")
                .title("")
                .subtitle("")
                .colorsTheme(arrayOf("#27c18b", "#f4442a", "#faca4a"))
                .dataLabelsEnabled(true)
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("题数")
                            .data(
                                arrayOf(
                                    arrayOf("正确", it.trueCount),
                                    arrayOf("错误", it.errorCount),
                                    arrayOf("未答", it.notAnswer)
                                )
                            )
                    )
                )
        )
    }

    override fun getContentView() = R.layout.activity_results_analysis_detail
    override fun hasToolbar() = true

    override fun setListener() {

    }

}
