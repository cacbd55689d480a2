/*
 * Shows the selected-products service screen: builds its view model by hand, binds the header and
 * footer widgets, and fills a horizontal category list from the view model's shortcut categories.
 * onCreate must create and init the view model before binding, because handleRecycler reads
 * categories and the image folder from it while it builds the list. The adapter gets the
 * categories, one border colour per category, and an image base URL on the same host as the REST
 * client. The only live data watched is the area name, which becomes the text of btnAreaPosition.
 * Each resume either clears the view model's flags or asks it for the table info.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtosSelecionados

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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel
import br.com.rennedor.habibsmobilelojas.feature.data.remote.RemoteDataSource

class AtendimentoProdutosSelecionados : AppCompatActivity() {
    /**
     * Set in onCreate before anything else reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AtendimentoProdutosSelecionadosViewModel
    private var _rltPesquisa: RelativeLayout? = null
    private var _rltTitulo: RelativeLayout? = null
    private var _rltBreadCrumb: RelativeLayout? = null

    private var _rltTotal: RelativeLayout? = null
    private var _rltBotoes: RelativeLayout? = null
    private var _btnInicio: Button? = null
    private var _btnConfirmar: Button? = null
    private var _btnCancelar: Button? = null
    var _btnConcluir: Button? = null
    private var _vwInicio: View? = null
    private var _vwConfirmar: View? = null
    private var _vwCancelar: View? = null
    private var _txtMesa: TextView? = null
    private var _txtCartao: TextView? = null
    private var _btnCartaoInfoAdic: Button? = null
    private var _txtCartaoInfoAdic: TextView? = null
    private var _txtTotal: TextView? = null
    private var _txtSearch: EditText? = null

    private var _lnrProdutoBotoes: LinearLayout? = null
    private var _txtBreadCrumbItem1: TextView? = null
    private var _txtBreadCrumbItem2: TextView? = null
    private var _txtBreadCrumbItem3: TextView? = null
    private var _txtBreadCrumbItem4: TextView? = null
    private var _imgBreadCrumbSeparador1: ImageView? = null
    private var _imgBreadCrumbSeparador2: ImageView? = null
    private var _imgBreadCrumbSeparador3: ImageView? = null
    private var _btnReshop: Button? = null
    private var _txtSaldoReshop: TextView? = null
    private var _btnProducao: Button? = null
    private var _btnEspera: Button? = null
    private var _btnJuncao: Button? = null
    private var _btnContinuar: Button? = null
    private var _vwJuncao: View? = null
    private var _rltTopo: RelativeLayout? = null
    private var btnItensMesa: Button? = null

    private val clientReshop: ClientModel = ClientModel()
    private var txtPositionClient: TextView? = null
    private var btnAreaPosition: Button? = null
    private var btnPositionIncrease: Button? = null
    private var btnPositionDecrease: Button? = null
    private var rodapePositionClient: RelativeLayout? = null
    private val positionClientValue: Int = 1

    private var rodape_vwReshop: View? = null
    private var rodape_itensmesa: RelativeLayout? = null

    private var listCategoryRecycler: RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The literal never contains the searched text, so the negated test is true and the window
        // always goes full screen before the layout is set.
        if (!"smarthphone".contains("getnet")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.atendimento_produtos_selecionados_activity)

        // Must come before binding(), since handleRecycler calls getCategoriasAtalhoS and
        // getPastaImagens on this instance.
        viewModel = provideAtendimentoViewModel()
        viewModel.init()


        // binding() runs before observers() so btnAreaPosition is assigned when the first area
        // name arrives; if it were still null, the safe call would silently drop the text.
        binding()
        observers()

    }

    /**
     * Each hard cast throws if the id is missing from the inflated layout or names a view of
     * another type, so a layout change that renames an id fails here on start.
     */
    fun binding(){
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
        // With no cast, a missing id leaves btnItensMesa null instead of throwing.
        btnItensMesa = findViewById(R.id.btnItensMesa)
    }

    private fun handleRecycler(){

        listCategoryRecycler = findViewById<View>(R.id.rcv_categorias) as RecyclerView

        // Copied once into an array, so the adapter does not see categories the view model loads
        // later.
        val dataSetCategorias: Array<CategoryModel> = viewModel.getCategoriasAtalhoS().toTypedArray()

        val array =
            intArrayOf(
                R.color.bordaAzul,
                R.color.bordaLaranja,
                R.color.bordaVerde,
                R.color.bordaVermelha
            )

        // border colours cycle through the four entries, one per category
        val cores = ArrayList<Int>()
        // With six categories the index runs 0,1,2,3,0,1, giving blue, orange, green, red, blue,
        // orange; cores ends with exactly one entry per category, which the adapter relies on when
        // it reads cores[position].
        var cont = 0
        for (i in dataSetCategorias){
            cores.add(array[cont])
            if (cont == 3) cont = 0
            else cont++
        }

        // Ends with a slash so the adapter can append each category's image name directly.
        val urlImg = "http://${SharedPreference.URL}/${viewModel.getPastaImagens()}/"

        val adapterCategorias =
            AtendimentoProdutosSelecionadosAdapter(dataSetCategorias, urlImg, cores.toTypedArray())

        // Tells the list its size does not depend on adapter contents, letting it skip
        // re-measuring when items change.
        listCategoryRecycler!!.setHasFixedSize(true)

        listCategoryRecycler!!.adapter = adapterCategorias


    }

    /**
     * Bound to this activity's lifecycle, so updates stop while it is stopped and the observer is
     * removed on destroy; null values are ignored.
     */
    fun observers(){
        viewModel.areaName.observe(this){
            it?.let {
                btnAreaPosition?.text = it
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Also runs right after onCreate, so the first display normally fetches the table info; a
        // null flag counts as not true and takes the fetch branch.
        if(viewModel.actEmEsperaClose.value == true){
            viewModel.resetFlags()
        } else {
            viewModel.getInfoTable()
        }

    }





    /**
     * Wires local storage, an OkHttp client with logging, a Retrofit instance, the remote source
     * and the repository into a new view model. It is built directly, not through a
     * ViewModelProvider, so every onCreate, including after a rotation, gets a fresh instance.
     */
    private fun provideAtendimentoViewModel(): AtendimentoProdutosSelecionadosViewModel {
        val localDataSource = LocalDataSource(
            SharedPreference.provideSharedPreference(),
            application as Aplicacao
        )
        val okHttpClient = Network.provideOkHttp(Network.provideLoggingInterceptor())
        // The base URL uses the same host as the image URL in handleRecycler and ends with the
        // slash Retrofit expects for relative endpoint paths.
        val retrofit = Network.provideRestAdapter(
            "http://${SharedPreference.URL}/",
            okHttpClient
        )

        val remoteDataSource = RemoteDataSource(retrofit.create(DegustAPI::class.java))
        // The repository receives both sources, so the view model reaches local preferences and
        // the API only through it.
        val repository = Repository(localDataSource, remoteDataSource)
        return AtendimentoProdutosSelecionadosViewModel(repository)
    }

}
