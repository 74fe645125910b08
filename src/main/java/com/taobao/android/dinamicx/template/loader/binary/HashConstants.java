/*
 * Holds 157 named 64-bit long constants, hashConstant1 through hashConstant157, with no logic or
 * state. Several names share one value, so a comparison against one of them also matches its
 * twins, and editing one name's value leaves the others unchanged. Each field is a public static
 * final long initialized from a literal, so Java treats it as a compile-time constant and copies
 * the value into any class that reads it. A changed value therefore reaches such a class only once
 * that class is rebuilt.
 */
package com.taobao.android.dinamicx.template.loader.binary;

/**
 * Declares only static fields, so its values are reached through the class name; Java still
 * supplies a public no-argument constructor because none is declared here.
 */
public class HashConstants {
    /**
     * The l suffix makes each literal a long, which values outside the int range, such as this
     * one, require; on small values it only keeps the type uniform.
     */
    public static final long hashConstant1 = 10297924263834610l;
    public static final long hashConstant2 = 20052926345925l;
    public static final long hashConstant3 = 9346582897824575l;
    public static final long hashConstant4 = 6301829145275697438l;
    /**
     * Negative values are ordinary here: a long is signed, so any 64-bit pattern with its top bit
     * set reads below zero.
     */
    public static final long hashConstant5 = -6716070147120443019l;
    public static final long hashConstant6 = 5852543754310925385l;
    public static final long hashConstant7 = -7485666501444237648l;
    public static final long hashConstant8 = -60331626368423735l;
    public static final long hashConstant9 = -8044124925891189930l;
    public static final long hashConstant10 = -7675176749284896753l;
    public static final long hashConstant11 = 4596163952226405054l;
    public static final long hashConstant12 = 8095935013984139892l;
    public static final long hashConstant13 = 7700670404894374791l;
    public static final long hashConstant14 = -3496644918488563383l;
    public static final long hashConstant15 = 5971992526290704869l;
    public static final long hashConstant16 = 2372426597927978788l;
    public static final long hashConstant17 = 7821310614898040l;
    public static final long hashConstant18 = -2672364288628517304l;
    public static final long hashConstant19 = 29525406863l;
    public static final long hashConstant20 = 6637736565700605658l;
    /**
     * hashConstant21 holds the same value as hashConstant147.
     */
    public static final long hashConstant21 = 1650157837879951391l;
    /**
     * hashConstant22 shares its value with hashConstant143, and hashConstant23 on the next line
     * shares its value with hashConstant149.
     */
    public static final long hashConstant22 = 4685059187929305417l;
    public static final long hashConstant23 = 4685059378591825230l;
    /**
     * hashConstant24 through hashConstant27 reappear with identical values as hashConstant58
     * through hashConstant61 in the same order, and again scattered among hashConstant140 through
     * hashConstant146.
     */
    public static final long hashConstant24 = 38178040921l;
    public static final long hashConstant25 = 5737767606580872653l;
    public static final long hashConstant26 = -1564827143683948874l;
    public static final long hashConstant27 = 6751005219504497256l;
    public static final long hashConstant28 = 5737803457717833695l;
    /**
     * Same value as hashConstant148.
     */
    public static final long hashConstant29 = 9423384817756195l;
    public static final long hashConstant30 = 10439708918555150l;
    public static final long hashConstant31 = 2051502660558186662l;
    public static final long hashConstant32 = 4694181495334893900l;
    public static final long hashConstant33 = -916628110244908525l;
    public static final long hashConstant34 = -4674119579031497081l;
    public static final long hashConstant35 = -2641581645694792774l;
    public static final long hashConstant36 = 6506044224063169535l;
    public static final long hashConstant37 = -378913133726214547l;
    public static final long hashConstant38 = 3229586316762092001l;
    public static final long hashConstant39 = -2632461973017864940l;
    public static final long hashConstant40 = -4745829179314597287l;
    public static final long hashConstant41 = 4879707785646574221l;
    public static final long hashConstant42 = -3218010051991756042l;
    public static final long hashConstant43 = 7504432960089273802l;
    public static final long hashConstant44 = 5802348655878590802l;
    public static final long hashConstant45 = 16887479372907l;
    public static final long hashConstant46 = 6313115730157071869l;
    public static final long hashConstant47 = -7043958449911898942l;
    public static final long hashConstant48 = 8679583519247168310l;
    public static final long hashConstant49 = -3738348576243028217l;
    public static final long hashConstant50 = 1691221861925381243l;
    public static final long hashConstant51 = -8019934667170236535l;
    public static final long hashConstant52 = -8020113231441560440l;
    public static final long hashConstant53 = -2819959685970048978l;
    /**
     * hashConstant54 equals hashConstant151.
     */
    public static final long hashConstant54 = -7199229155167727177l;
    public static final long hashConstant55 = 4804789929613330386l;
    /**
     * hashConstant56 equals hashConstant99.
     */
    public static final long hashConstant56 = 5980555813819279758l;
    public static final long hashConstant57 = 1205272363096125842l;
    /**
     * These four repeat hashConstant24 to hashConstant27 one for one, so matching by value cannot
     * tell the pairs apart.
     */
    public static final long hashConstant58 = 38178040921l;
    public static final long hashConstant59 = 5737767606580872653l;
    public static final long hashConstant60 = -1564827143683948874l;
    public static final long hashConstant61 = 6751005219504497256l;
    /**
     * This value is held by four names: hashConstant62, hashConstant92, hashConstant155 and
     * hashConstant156.
     */
    public static final long hashConstant62 = 5288679823228297259l;
    public static final long hashConstant63 = 7523271490450403529l;
    public static final long hashConstant64 = -7569082268550024243l;
    public static final long hashConstant65 = -5446467777356887384l;
    public static final long hashConstant66 = -2349968600282703684l;
    public static final long hashConstant67 = -4097512581907102928l;
    public static final long hashConstant68 = 2974479846771431523l;
    public static final long hashConstant69 = 9031654720231161192l;
    public static final long hashConstant70 = 8195572952744500637l;
    public static final long hashConstant71 = 8766053855851211060l;
    public static final long hashConstant72 = 4189101800495477120l;
    public static final long hashConstant73 = 836506953899434884l;
    public static final long hashConstant74 = -6389039416330352289l;
    public static final long hashConstant75 = -991465590347635341l;
    public static final long hashConstant76 = 6878642454060075239l;
    public static final long hashConstant77 = -1982127542287307750l;
    public static final long hashConstant78 = -5268712888762272737l;
    public static final long hashConstant79 = -2066932502216216012l;
    public static final long hashConstant80 = -7541914668888054013l;
    public static final long hashConstant81 = 3586614778875286483l;
    /**
     * hashConstant82, hashConstant83 and hashConstant84 each recur later, as hashConstant139,
     * hashConstant144 and hashConstant141 respectively.
     */
    public static final long hashConstant82 = 3527554185889034042l;
    public static final long hashConstant83 = -1740854880214056386l;
    public static final long hashConstant84 = -8089424158689439347l;
    public static final long hashConstant85 = 5279668588453924930l;
    public static final long hashConstant86 = 5176469557014791523l;
    public static final long hashConstant87 = 6477083193262386775l;
    public static final long hashConstant88 = 1748192772052832291l;
    public static final long hashConstant89 = 4729585112602995918l;
    public static final long hashConstant90 = -6932240350857271226l;
    public static final long hashConstant91 = 1972862905129200737l;
    public static final long hashConstant92 = 5288679823228297259l;
    public static final long hashConstant93 = -2878833559981654264l;
    /**
     * Equal to hashConstant104.
     */
    public static final long hashConstant94 = -273786109416499313l;
    public static final long hashConstant95 = 7594222789952419722l;
    public static final long hashConstant96 = 18039699017736l;
    public static final long hashConstant97 = 8842287408427345805l;
    public static final long hashConstant98 = 3520785955321526846l;
    public static final long hashConstant99 = 5980555813819279758l;
    public static final long hashConstant100 = 1015096712691932083l;
    public static final long hashConstant101 = 1166125168016292427l;
    public static final long hashConstant102 = -6324301417109475497l;
    public static final long hashConstant103 = -2989625047271068027l;
    public static final long hashConstant104 = -273786109416499313l;
    public static final long hashConstant105 = 4399723831998020670l;
    public static final long hashConstant106 = 4100686809917705561l;
    public static final long hashConstant107 = -2628107586387168847l;
    public static final long hashConstant108 = 5388973340095122049l;
    public static final long hashConstant109 = -1747756056147111305l;
    /**
     * hashConstant110, hashConstant119, hashConstant121, hashConstant123 and hashConstant124 all
     * fit within int range yet stay typed long, so comparisons against them are still 64-bit.
     */
    public static final long hashConstant110 = 516230118l;
    public static final long hashConstant111 = -1423751599996947415l;
    public static final long hashConstant112 = 2311459087270464967l;
    public static final long hashConstant113 = 8985048662794750l;
    public static final long hashConstant114 = 17177078638764l;
    public static final long hashConstant115 = 33556442494l;
    public static final long hashConstant116 = 2043810233379508043l;
    public static final long hashConstant117 = 33857357437l;
    public static final long hashConstant118 = 17466137112765l;
    public static final long hashConstant119 = 795925l;
    public static final long hashConstant120 = 3521945216952772436l;
    public static final long hashConstant121 = 522748242l;
    public static final long hashConstant122 = 2104823241333621454l;
    public static final long hashConstant123 = 523960308l;
    public static final long hashConstant124 = 803695l;
    public static final long hashConstant125 = 5326177973899923051l;
    public static final long hashConstant126 = 10152737943856105l;
    public static final long hashConstant127 = 38192572096l;
    public static final long hashConstant128 = 10224770040602390l;
    public static final long hashConstant129 = -2766900241128002095l;
    public static final long hashConstant130 = 18043027130931l;
    public static final long hashConstant131 = 5581002430686265197l;
    public static final long hashConstant132 = -5195705055003868114l;
    public static final long hashConstant133 = 4113718844605699246l;
    public static final long hashConstant134 = 4975799217651406530l;
    public static final long hashConstant135 = -5434794314794449098l;
    public static final long hashConstant136 = -3498357187900469143l;
    public static final long hashConstant137 = 5087222913038931822l;
    public static final long hashConstant138 = 3588042683016644308l;
    /**
     * From here through hashConstant149, every value repeats an earlier constant in shuffled
     * order: 139=82, 140=27, 141=84, 142=26, 143=22, 144=83, 145=24, 146=25, 147=21, 148=29,
     * 149=23.
     */
    public static final long hashConstant139 = 3527554185889034042l;
    public static final long hashConstant140 = 6751005219504497256l;
    public static final long hashConstant141 = -8089424158689439347l;
    public static final long hashConstant142 = -1564827143683948874l;
    public static final long hashConstant143 = 4685059187929305417l;
    public static final long hashConstant144 = -1740854880214056386l;
    public static final long hashConstant145 = 38178040921l;
    public static final long hashConstant146 = 5737767606580872653l;
    public static final long hashConstant147 = 1650157837879951391l;
    public static final long hashConstant148 = 9423384817756195l;
    public static final long hashConstant149 = 4685059378591825230l;
    /**
     * hashConstant150 and hashConstant152 to hashConstant154 are values not seen earlier, while
     * hashConstant151 repeats hashConstant54.
     */
    public static final long hashConstant150 = -7401881896881775333l;
    public static final long hashConstant151 = -7199229155167727177l;
    public static final long hashConstant152 = -6544685697300501093l;
    public static final long hashConstant153 = 18903999933159l;
    public static final long hashConstant154 = 2683803675109176030l;
    /**
     * hashConstant155 and hashConstant156 both equal hashConstant62.
     */
    public static final long hashConstant155 = 5288679823228297259l;
    public static final long hashConstant156 = 5288679823228297259l;
    /**
     * hashConstant157 shares its leading digits with hashConstant156 but is a different value, so
     * the two must not be used in place of each other.
     */
    public static final long hashConstant157 = 5288671110273408574l;
}
