/*
 * Shows the products of the category currently chosen in the application, and lets the user narrow
 * them with a text search. onCreate builds a view model over a repository with local and remote
 * sources and initializes it. It then binds the views, which also fills the list, and finally
 * observes the area name. Both the first fill and each search go through handleSearch, which swaps
 * in a new adapter carrying the image URL and one category color per product. On each resume the
 * view model either resets its flags or reloads the table info.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtos

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoComposicaoItem
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VOProdutoItem
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel
import br.com.rennedor.habibsmobilelojas.feature.data.remote.RemoteDataSource

import java.util.ArrayList
import java.util.Locale

/**
 * Holds the view references, the view model and the category color that handleSearch reads when it
 * builds each adapter.
 */
class AtendimentoProdutos : AppCompatActivity() {

    /**
     * Every view field starts null and is set by binding(). The later !! uses on
     * listProdutosRecycler and _txtSearch rely on binding() having run first.
     */
    private var listProdutosRecycler: RecyclerView? = null

    private var _txtSearch: EditText? = null

    private var _btnCartaoInfoAdic: Button? = null
    private var _txtCartaoInfoAdic: TextView? = null
    private var _txtCartao: TextView? = null

    private var _btnCancelar: Button? = null

    private var _btnConfirmar: Button? = null

    private var _lnrProdutoBotoes: LinearLayout? = null


    private var _txtMesa: TextView? = null

    private var _txtTotal: TextView? = null

    private var _btnContinuar: Button? = null

    private var _btnInicio: Button? = null

    private var _vwCancelar: View? = null

    private var _vwConfirmar: View? = null

    private var _vwInicio: View? = null

    private var _btnEspera: Button? = null

    private var _btnJuncao: Button? = null

    private var _btnProducao: Button? = null

    private var _vwJuncao: View? = null

    private var _btnReshop: Button? = null

    private var _rltBreadCrumb: RelativeLayout? = null

    private var _rltPesquisa: RelativeLayout? = null

    private var _rltTitulo: RelativeLayout? = null

    private var _rltTopo: RelativeLayout? = null

    private var _rltTotal: RelativeLayout? = null

    private var _rltBotoes: RelativeLayout? = null

    private var _txtBreadCrumbItem1: TextView? = null

    private var _txtBreadCrumbItem2: TextView? = null

    private var _txtBreadCrumbItem3: TextView? = null

    private var _txtBreadCrumbItem4: TextView? = null

    private var _txtSaldoReshop: TextView? = null

    private var _vwReshop: View? = null

    private val clientReshop = ClientModel()

    private var rodape_itensmesa: RelativeLayout? = null

    private var btnAreaPosition: Button? = null
    private var btnPositionDecrease: Button? = null
    private var btnPositionIncrease: Button? = null

    private var rodapePositionClient: RelativeLayout? = null
    private var txtPositionClient: TextView? = null
    private var btnItensMesa: Button? = null

    /**
     * Fixed at 1; it is a val, so nothing in this class changes it.
     */
    private val positionClientValue = 1

    private var _imgBreadCrumbSeparador1: ImageView? = null
    private var _imgBreadCrumbSeparador2: ImageView? = null
    private var _imgBreadCrumbSeparador3: ImageView? = null

    public var _btnConcluir: Button? = null

    /**
     * Assigned in onCreate before binding(), which needs it through handleList. Reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AtendimentoProdutosViewModel

    // The chosen category's border color, given to each of its products.
    private var corCategoria = R.color.bordaAzul


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(!"smarthphone".contains("getnet")) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        setContentView(R.layout.atendimento_produtos_activity)

        // Order matters here. The view model must exist and be initialized before binding(), since
        // binding() calls handleList, which asks it for the shortcut categories and, through
        // handleSearch, the image folder.
        viewModel = provideAtendimentoViewModel()
        viewModel.init()
        binding()
        // Observers are attached after binding, so btnAreaPosition is already set when an area
        // name arrives; otherwise the safe call would drop the text.
        observers()
    }

    fun binding() {

        listProdutosRecycler = findViewById<View>(R.id.rcv_produtos) as RecyclerView
        // Fills the list at once with the current category's products, so the recycler has to be
        // bound just before this call.
        handleList()

        // topo
        _txtSearch = findViewById<View>(R.id.ni_topo_pesquisa_txt) as EditText
        val btnSearch = findViewById<View>(R.id.ni_topo_pesquisa_btn) as ImageButton
        // Searches only within the current category. Its products are filtered by the lowercased
        // box text and shown with prices and no composition items. An empty box keeps every
        // product.
        btnSearch.setOnClickListener {
            handleSearch(filterProdutos((application as Aplicacao).categoriaAtual!!.Produtos, _txtSearch!!.text.toString().lowercase(Locale.getDefault())).toTypedArray(), arrayOf(), arrayOf(), true)
        }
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


        // bottom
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
        _vwReshop = findViewById<View>(R.id.rodape_vwReshop) as View
        rodape_itensmesa = findViewById<View>(R.id.rodape_itensmesa) as RelativeLayout

        btnAreaPosition = findViewById<View>(R.id.btnAreaPosition) as Button

        btnPositionDecrease = findViewById<View>(R.id.btnPositionDecrease) as Button
        btnPositionIncrease = findViewById<View>(R.id.btnPositionIncrease) as Button

        rodapePositionClient = findViewById<View>(R.id.rodapePositionClient) as RelativeLayout
        txtPositionClient = findViewById<View>(R.id.txtPositionClient) as TextView
        btnItensMesa = findViewById(R.id.btnItensMesa)

    }

    /**
     * Gives each shortcut category a border color by position, cycling through the four colors.
     * For six categories the result is blue, orange, green, red, blue, orange. An empty category
     * list yields an empty color list. The chosen category's (Aplicacao.categoriaAtual) products
     * are then shown with its color.
     */
    private fun handleList() {

        val listCategories = viewModel.getCategoriasAtalhoS()
        // Must hold exactly four entries, because the index in the loop below wraps back to 0
        // after 3.
        val listCores = intArrayOf(
            R.color.bordaAzul,
            R.color.bordaLaranja,
            R.color.bordaVerde,
            R.color.bordaVermelha
        )

        // one border color per category, cycling through the four colors
        val listCoresCategorias = mutableListOf<Int>()
        var listCoresIndex = 0
        for (categoryAtalho in listCategories) {
            listCoresCategorias.add(listCores[listCoresIndex])
            if (listCoresIndex == 3) {
                listCoresIndex = 0
            } else {
                listCoresIndex++
            }
        }
        // Precondition: a category must already be chosen in the application, or !! throws. It
        // must also be in the shortcut list, since its position there picks its color from
        // listCoresCategorias.
        val categoria = (application as Aplicacao).categoriaAtual!!
        corCategoria = listCoresCategorias[listCategories.indexOf(categoria)]
        handleSearch(categoria.Produtos.toTypedArray(), arrayOf(), arrayOf(), true)
    }

    /**
     * Keeps, in their original order, the products whose lowercased description contains text. The
     * match passes ignoreCase false, so the caller must pass lowercased text. For example, "Esfiha
     * Carne" becomes "esfiha carne", and text "carne" is found at index 7, so that product is
     * kept. Empty text matches at 0 and keeps all products; null text throws at !!.
     */
    protected fun filterProdutos(original: List<ProductModel>, text: String?): List<ProductModel> {
        val list: ArrayList<ProductModel> = java.util.ArrayList()
        val size = original.size
        for (i in 0 until size) {
            if (original[i].getDescricao()
                    .lowercase(Locale.getDefault())
                    .indexOf(text!!, 0, false) > -1
            ) {
                list.add(original[i])
            }
        }
        return list
    }

    fun observers() {
        // Tied to this activity's lifecycle; a null area name leaves the button text as it was.
        viewModel.areaName.observe(this) {
            if (it != null) {
                btnAreaPosition?.text = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A true flag means this resume only resets the view model's flags and skips getInfoTable;
        // false or null reloads the table info.
        if (viewModel.actEmEsperaClose.value == true) {
            viewModel.resetFlags()
        } else {
            viewModel.getInfoTable()
        }
    }

    /**
     * Wires the data chain by hand. Shared preferences feed the local source, and the REST client
     * built from the stored host feeds the remote one; both go into one repository. Each call
     * makes a new view model, so a fresh one is built on every onCreate.
     */
    private fun provideAtendimentoViewModel(): AtendimentoProdutosViewModel {
        val dataStoreSource = SharedPreference.provideSharedPreference()
        val localDataSource = LocalDataSource(dataStoreSource, application as Aplicacao)
        val restAdapter = br.com.rennedor.habibsmobilelojas.core.di.Network.provideRestAdapter(
            "http://" + SharedPreference.URL + "/",
            br.com.rennedor.habibsmobilelojas.core.di.Network.provideOkHttp(Network.provideLoggingInterceptor())
        )
            .create(DegustAPI::class.java)

        val remoteDataSource = RemoteDataSource(restAdapter)
        val repository = Repository(localDataSource, remoteDataSource)

        return AtendimentoProdutosViewModel(repository)
    }

    fun handleSearch(
        listProduct: Array<ProductModel>,
        listProdutoComposicao: Array<ProdutoComposicaoItem?>,
        listVOProdutoItem: Array<VOProdutoItem?>,
        exibirPreco: Boolean
    ) {
        // Shows the products given (the category's, or those its search kept); the rows keep
        // their holders, as each list has the same kind of row.
        val urlImages = "http://" + SharedPreference.URL + "/" + viewModel.getPastaImagens() + "/"
        // requireNoNulls throws IllegalArgumentException if either array holds a null. The color
        // array has one entry per product, each set to corCategoria, so its length matches
        // listProduct.
        listProdutosRecycler!!.swapAdapter(AtendimentoProdutosAdapter(listProduct, listProdutoComposicao.requireNoNulls(), listVOProdutoItem.requireNoNulls(),
            exibirPreco, urlImages, Array(listProduct.size) { corCategoria }), false)
    }
}
