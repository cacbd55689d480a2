/*
 * Enumerates payment networks, each with a numeric code and a display name, and resolves a
 * constant from its code through getByCodigo.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.modelo;

public enum TipoRede
{
	Cielo(1,"Cielo"),
	DTEF5(2,"D-TEF 5"),
	Nexxera(3,"Nexxera"),
	Coopercred(4,"Coopercred"),
	VidaLink(5,"Vida Link"),
	Oboe(6,"Oboé"),
	Redecard(7,"Redecard"),
	PrevSaúde(8,"PrevSaúde"),
	Dacasa(9,"Dacasa"),
	Comunix(10,"Comunix"),
	EDM(11,"EDM"),
	Paggo(12,"Paggo"),
	IBIGen(13,"IBI Gen"),
	CrediShop(14,"Credi-Shop"),
	Sicredi(15,"Sicredi"),
	Credmais(16,"Credmais"),
	Amex(17,"Amex"),
	Tecban(18,"Tecban"),
	Validata(19,"Validata"),
	Ultragaz(20,"Ultragaz"),
	FanCard(21,"Fan Card"),
	GetNet(22,"GetNet"),
	Banrisul(23,"Banrisul"),
	OneCard(24,"One Card"),
	IBI(25,"IBI"),
	GetNetLAC(26,"GetNet LAC"),
	Banescard(27,"Banescard"),
	Neus(28,"Neus"),
	CentralCard(29,"Central Card"),
	Orbitall(30,"Orbitall"),
	Aura(31,"Aura"),
	Hipercard(32,"Hipercard"),
	UseCred(33,"UseCred"),
	ComproCard(34,"ComproCard"),
	Itau(35,"Itaú"),
	Bradesco(36,"Bradesco"),
	Serasa(37,"Serasa"),
	SpecialCard(38,"Special Card"),
	ACSP(39,"ACSP"),
	Teledata(40,"Teledata"),
	Tivit(41,"Tivit"),
	CDLRio(42,"CDL Rio"),
	Bozano(43,"Bozano"),
	Fininvest(44,"Fininvest"),
	Qualycard(45,"Qualycard"),
	Direcao(46,"Direção"),
	Multicheque(47,"Multicheque"),
	Poupcard(48,"Poupcard"),
	Sorocred(49,"Sorocred"),
	ChqCardapio(50,"Chq Cardápio"),
	ValeRefeicaoo(51,"Vale Refeição"),
	SPCBrasil(52,"SPC Brasil"),
	SPCPoa(53,"SPC Poa"),
	Losango(54,"Losango"),
	Zogbi(55,"Zogbi"),
	SPCLondrina(56,"SPC Londrina"),
	ACCCard(57,"ACC Card"),
	PortalCard(58,"PortalCard"),
	CorresBancario(59,"Corres Bancário"),
	Resomaq(60,"Resomaq"),
	Softway(61,"Softway"),
	Intellisys(62,"Intellisys"),
	Banpara(63,"Banpará"),
	Evangelico(64,"Evangélico"),
	ValeCard(65,"Vale Card"),
	WorkerCard(66,"Worker Card"),
	Banese(67,"Banese"),
	PamCard(68,"PamCard"),
	Telenet(69,"Telenet"),
	PrivateDirecao(70,"Private Direção"),
	Senffnet(71,"Senffnet"),
	ChequePre(72,"ChequePre"),
	PBMePharma(73,"PBM ePharma"),
	PBMGetNet(74,"PBM GetNet"),
	PBMSevenPDV(75,"PBM SevenPDV"),
	PBMFuncional(76,"PBM Funcional"),
	Sysdata(77,"Sysdata"),
	ACPR(78,"ACPR"),
	Policard(79,"Policard"),
	Expansiva(80,"Expansiva"),
	Credsystem(81,"Credsystem"),
	SmartShop(82,"SmartShop"),
	TelecomNet(83,"TelecomNet"),
	CrediAliment(84,"CrediAliment"),
	CheckExpress(85,"CheckExpress"),
	WAPPA(86,"WAPPA"),
	Simers(87,"Simers"),
	AutDirCracha(88,"Aut Dir Crachá"),
	UpSight(89,"UpSight"),
	Tendencia(90,"Tendência"),
	AutorizadorPOS(91,"Autorizador POS"),
	Accor(92,"Accor"),
	Cartesys(93,"Cartesys"),
	RV(94,"RV"),
	ComunixVISA(95,"Comunix VISA"),
	DMCard(96,"DMCard"),
	Tresia(97,"3ia"),
	FirstData(98,"FirstData"),
	SMC(99,"SMC"),
	Febraban(100,"Febraban"),
	SigaCred(101,"Siga Cred"),
	GuedesCard(102,"Guedes Card"),
	CicloCTF(103,"Ciclo CTF"),
	Trel(104,"Trel"),
	epav(105,"epav"),
	ICI(106,"ICI"),
	Netpoints(107,"Netpoints"),
	Algorix(108,"Algorix"),
	BorbaCard(109,"Borba Card"),
	Givex(110,"Givex"),
	Elavon(111,"Elavon"),
	OrgCard(112,"OrgCard"),
	CSU(113,"CSU"),
	ECXCard(114,"ECX Card"),
	BrasilCard(115,"Brasil Card"),
	Nalin(116,"Nalin"),
	Libercard(117,"Libercard"),
	SmartNet(118,"Smart.Net"),
	Mettacard(119,"Mettacard"),
	Rodobens(120,"Rodobens"),
	GlobalPayments(121,"Global Payments"),
	/**
	 * Declared out of numeric order with code 172. getByCodigo scans every constant, so a lookup
	 * by 172 still finds it.
	 */
	Sollus(172,"Sollus"),
	NowPrepay(123,"Now Prepay"),
	Nutricash(126,"Nutricash"),
	Stone(127,"Stone"),
	Ecopag(128,"Ecopag"),
	Cabal(129,"Cabal"),
	Tribanco(130,"Tribanco"),
	Biz(131,"Biz"),
	Sipag(136,"Sipag"),
	FitCard(137,"FitCard"),
	TodoCartoes(138,"Todo Cartões"),
	ACG(139,"ACG"),
	/**
	 * Shares its display name with Tribanco but has its own code, so getNome cannot tell the two
	 * apart.
	 */
	Tribanco2(140,"Tribanco"),
	Sodexo(141,"Sodexo"),
	Paynet(142,"Paynet"),
	PlanVale(143,"Plan Vale"),
	GreenCard(144,"GreenCard"),
	Qualita(145,"Qualita"),
	Conekta(146,"Conekta"),
	CTF(147,"CTF"),
	MaxisCard(148,"MaxisCard"),
	SiapNet(149,"SiapNet"),
	ConvCard(150,"ConvCard"),
	SafraPay(151,"Safra Pay"),
	VegasCard(152,"VegasCard"),
	eDiz(153,"e-Diz"),
	ValeShop(154,"Vale Shop");
	
	/**
	 * Holds per-constant state. Each enum constant is a single shared instance, so the setters
	 * below change the value for every user of that constant.
	 */
	private int codigo;
	private String nome;

	TipoRede(int codigo, String nome)
	{
		this.codigo = codigo;
		this.nome = nome;
	}
	
	public int getCodigo()
	{
		return codigo;
	}
	
	/**
	 * Changing the code here also changes which code getByCodigo matches for this constant, for
	 * the rest of the process.
	 */
	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}
	
	public String getNome()
	{
		return nome;
	}
	
	public void setNome(String nome)
	{
		this.nome = nome;
	}
	
	/**
	 * Scans the constants in declaration order and returns the first whose current code equals the
	 * argument, or null. The codes have gaps: 127 gives Stone, while 122, 124 and 132 give null.
	 * values() is called at each step and builds a new array on every call.
	 */
	public static TipoRede getByCodigo(int codigo)
	{
	    for(int i=0;i<TipoRede.values().length;i++)
	        if(TipoRede.values()[i].getCodigo() == codigo)
	            return TipoRede.values()[i];

	    return null;
	}
	
}
