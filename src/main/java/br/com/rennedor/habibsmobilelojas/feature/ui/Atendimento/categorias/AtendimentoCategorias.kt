/*
 * Shows the service screen's category shortcuts together with header and footer controls. onCreate
 * builds the view model by hand, initialises it, binds the views, fills the category list and
 * subscribes to the area name. On each resume it does one of two things. If the view model's
 * actEmEsperaClose flag is true, it resets the flags. Otherwise it reloads the table information.
 * Apart from the category list and the area button, the bound views are only stored in fields
 * here.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.categorias

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import br.com.rennedor.degust.activity.R
import br.com.rennedor.habibsmobilelojas.Aplicacao
import br.com.rennedor.habibsmobilelojas.core.di.Network
import br.com.rennedor.habibsmobilelojas.core.di.SharedPreference
import br.com.rennedor.habibsmobilelojas.feature.data.Repository
import br.com.rennedor.habibsmobilelojas.feature.data.api.DegustAPI
import br.com.rennedor.habibsmobilelojas.feature.data.local.LocalDataSource
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel
import br.com.rennedor.habibsmobilelojas.feature.data.remote.RemoteDataSource

class AtendimentoCategorias : AppCompatActivity() {
    private var listCategoryRecycler: RecyclerView? = null

    private var _rltPesquisa: RelativeLayout? = null
    private var _rltTitulo: RelativeLayout? = null
    private var _rltBreadCrumb: RelativeLayout? = null

    private var _txtBreadCrumbItem1: TextView? = null
    private var _txtBreadCrumbItem2: TextView? = null
    private var _txtBreadCrumbItem3: TextView? = null
    private var _txtBreadCrumbItem4: TextView? = null

    private var _rltTopo: RelativeLayout? = null
    private var _txtSearch: EditText? = null
    private var _lnrProdutoBotoes: LinearLayout? = null

    private var _imgBreadCrumbSeparador1: ImageView? = null
    private var _imgBreadCrumbSeparador2: ImageView? = null
    private var _imgBreadCrumbSeparador3: ImageView? = null

    private var _rltTotal: RelativeLayout? = null
    private var _rltBotoes: RelativeLayout? = null
    private var _txtMesa: TextView? = null
    private var _txtCartao: TextView? = null

    private var _btnCartaoInfoAdic: Button? = null
    private var _txtCartaoInfoAdic: TextView? = null

    private var _txtTotal: TextView? = null

    private var _btnCancelar: Button? = null
    private var _btnConfirmar: Button? = null
    var _btnConcluir: Button? = null
    private var _btnContinuar: Button? = null
    private var _btnInicio: Button? = null
    private var _btnEspera: Button? = null
    private var _btnJuncao: Button? = null
    private var _btnProducao: Button? = null

    private var _vwCancelar: View? = null
    private var _vwConfirmar: View? = null
    private var _vwInicio: View? = null
    private var _vwJuncao: View? = null

    private var _btnReshop: Button? = null
    private var _txtSaldoReshop: TextView? = null
    private var rodape_vwReshop: View? = null
    private var rodape_itensmesa: RelativeLayout? = null
    private var btnAreaPosition: Button? = null
    private var btnPositionDecrease: Button? = null
    private var btnPositionIncrease: Button? = null
    private var rodapePositionClient: RelativeLayout? = null
    private var txtPositionClient: TextView? = null
    private var btnItensMesa: Button? = null

    /**
     * Set in onCreate before binding() runs, because handleRecycler reads categories from it. Any
     * earlier access throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AtendimentoCategoriasViewModel
    private val clientReshop = ClientModel()
    private val positionClientValue = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flags are applied before setContentView, so the layout is inflated into a fullscreen
        // window.
        if (!"smarthphone".contains("getnet")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.atendimento_categorias_activity)
        // The view model must exist and be initialised before binding(), because handleRecycler,
        // called from binding(), asks it for the categories and the image folder.
        viewModel = provideAtendimentoViewModel()
        viewModel.init()
        binding()
        observers()
    }
    fun binding() {
        // Each cast to a non-null view type throws if its id is missing from
        // atendimento_categorias_activity, so every id bound here must exist in that layout.
        listCategoryRecycler = findViewById<View>(R.id.rcv_categorias) as RecyclerView
        // Called right after the list is bound, since handleRecycler dereferences
        // listCategoryRecycler with !!.
        handleRecycler()

        _rltPesquisa = findViewById<View>(R.id.topo_rltPesquisa) as RelativeLayout
        _rltTitulo = findViewById<View>(R.id.topo_rltTitulo) as RelativeLayout
        _rltBreadCrumb = findViewById<View>(R.id.topo_rltBreadCrumb) as RelativeLayout

        _txtBreadCrumbItem1 = findViewById<View>(R.id.topo_txtBreadCrumbItem1) as TextView
        _txtBreadCrumbItem2 = findViewById<View>(R.id.topo_txtBreadCrumbItem2) as TextView
        _txtBreadCrumbItem3 = findViewById<View>(R.id.topo_txtBreadCrumbItem3) as TextView
        _txtBreadCrumbItem4 = findViewById<View>(R.id.topo_txtBreadCrumbItem4) as TextView

        _imgBreadCrumbSeparador1 = findViewById<View>(R.id.topo_imgBreadCrumbSeparador1) as ImageView
        _imgBreadCrumbSeparador2 = findViewById<View>(R.id.topo_imgBreadCrumbSeparador2) as ImageView
        _imgBreadCrumbSeparador3 = findViewById<View>(R.id.topo_imgBreadCrumbSeparador3) as ImageView

        _rltTotal = findViewById<View>(R.id.rodape_rltTotal) as RelativeLayout
        _rltBotoes = findViewById<View>(R.id.rodape_rltBotoes) as RelativeLayout
        _txtMesa = findViewById<View>(R.id.rodape_txtMesa) as TextView
        _txtCartao = findViewById<View>(R.id.rodape_txtCartao) as TextView

        _btnCartaoInfoAdic = findViewById<View>(R.id.rodape_btnCartaoInfoAdic) as Button
        _txtCartaoInfoAdic = findViewById<View>(R.id.rodape_txtCartaoInfoAdic) as TextView

        _txtTotal = findViewById<View>(R.id.rodape_txtTotal) as TextView

        _btnCancelar = findViewById<View>(R.id.rodape_btnCancelarNovo) as Button
        _btnConfirmar = findViewById<View>(R.id.rodape_btnConfirmarNovo) as Button
        _btnConcluir = findViewById<View>(R.id.rodape_btnConcluir) as Button
        _btnContinuar = findViewById<View>(R.id.rodape_btnContinuar) as Button
        _btnInicio = findViewById<View>(R.id.rodape_btnInicioNovo) as Button
        _btnEspera = findViewById<View>(R.id.rodape_btnEspera) as Button
        _btnJuncao = findViewById<View>(R.id.rodape_btnJuncao) as Button
        _btnProducao = findViewById<View>(R.id.rodape_btnProducao) as Button

        _vwCancelar = findViewById<View>(R.id.rodape_vwCancelar) as View
        _vwConfirmar = findViewById<View>(R.id.rodape_vwConfirmar) as View
        _vwInicio = findViewById<View>(R.id.rodape_vwInicio) as View
        _vwJuncao = findViewById<View>(R.id.rodape_vwJuncao) as View

        _btnReshop = findViewById<View>(R.id.rodape_btnReshop) as Button
        _txtSaldoReshop = findViewById<View>(R.id.rodape_txtSaldoReshop) as TextView
        rodape_vwReshop = findViewById<View>(R.id.rodape_vwReshop) as View
        rodape_itensmesa = findViewById<View>(R.id.rodape_itensmesa) as RelativeLayout
        btnAreaPosition = findViewById<View>(R.id.btnAreaPosition) as Button
        btnPositionDecrease = findViewById<View>(R.id.btnPositionDecrease) as Button
        btnPositionIncrease = findViewById<View>(R.id.btnPositionIncrease) as Button
        rodapePositionClient = findViewById<View>(R.id.rodapePositionClient) as RelativeLayout
        txtPositionClient = findViewById<View>(R.id.txtPositionClient) as TextView
        // With no cast, the type is inferred from the nullable field, so a missing id leaves this
        // field null instead of throwing.
        btnItensMesa = findViewById(R.id.btnItensMesa)
    }
    private fun handleRecycler() {
        // Taken once. The adapter holds this array, so later changes to the view model's shortcut
        // list do not reach the screen.
        val categories = viewModel.getCategoriasAtalhoS().toTypedArray()

        val colors = mutableListOf<Int>()
        colors.add(R.color.bordaAzul)
        colors.add(R.color.bordaLaranja)
        colors.add(R.color.bordaVerde)
        colors.add(R.color.bordaVermelha)

        // Kept the same length as categories, because the adapter looks up the border colour by
        // item position.
        val colorsResult = mutableListOf<Int>()

        // Cycles through the four border colors, one per category
        var i = 0
        categories.forEach { _ ->
            colorsResult.add(colors[i])

            // The index wraps from 3 back to 0. With six categories it runs 0, 1, 2, 3, 0, 1,
            // giving bordaAzul, bordaLaranja, bordaVerde, bordaVermelha, bordaAzul, bordaLaranja.
            // With no categories, both arrays stay empty.
            i = if (i == 3) 0
            else i + 1
        }

        // Base address for category images, made of the stored host and the view model's image
        // folder, with a trailing slash. The adapter appends each category's file name to it.
        val urlImages = "http://" + SharedPreference.getURL() + "/" + viewModel.getPastaImagens() + "/"

        val adapter = AtendimentoCategoriasAdapter(categories, urlImages, colorsResult.toTypedArray())
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force a full relayout of the list.
        listCategoryRecycler!!.setHasFixedSize(true)
        listCategoryRecycler!!.adapter = adapter

    }
    fun observers() {
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed. A
        // null name leaves the button text unchanged.
        viewModel.areaName.observe(this) { name ->
            name?.let {
                btnAreaPosition?.text = name
            }
        }
    }
    override fun onResume() {
        super.onResume()

        // onResume also runs right after onCreate, so the first table load happens here. When the
        // flag is set, this resume only resets the flags and does not reload the table.
        if (viewModel.actEmEsperaClose.value == true) {
            viewModel.resetFlags()
        } else {
            viewModel.getInfoTable()
        }
    }
    //region PROVIDES

    private fun provideAtendimentoViewModel(): AtendimentoCategoriasViewModel {
        // Dependencies are wired by hand. Local data comes from shared preferences and the
        // application object; the cast throws if the application is not an Aplicacao. Remote data
        // comes from an API client whose base URL is read from SharedPreference once, so a changed
        // address only takes effect for a newly created activity.
        return AtendimentoCategoriasViewModel(
            Repository(
                LocalDataSource(
                    SharedPreference.provideSharedPreference(),
                    this.application as Aplicacao,
                ),
                RemoteDataSource(
                    Network.provideRestAdapter(
                        "http://" + SharedPreference.getURL() + "/",
                        Network.provideOkHttp(Network.provideLoggingInterceptor())
                    ).create(DegustAPI::class.java)
                )
            )
        )
    }

    //endregion

}
