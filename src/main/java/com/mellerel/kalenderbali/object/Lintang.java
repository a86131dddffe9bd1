/*
 * Maps a BaliDate's pawukonDay onto one of 35 lintang entries and returns that entry's name or its
 * long descriptive text. Nothing is computed in the constructor, and the only state kept is the
 * BaliDate reference. Each getter works out the index again on every call, using the same
 * arithmetic, so getName and getMakna always point at the same position in two parallel arrays.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * The name and makna arrays below are parallel: entry i of one belongs with entry i of the other.
 * Each must hold exactly 35 entries, because the getters can produce any index from 0 to 34.
 * Reordering or removing an entry in only one array would pair names with the wrong text.
 */
public class Lintang {
	/**
	 * The date whose pawukonDay is read on every getter call. Only the reference is stored, so
	 * both getters see whatever value the shared BaliDate holds at that moment.
	 */
	private BaliDate tgl;
	
	/**
	 * Stores the date only. A null argument is accepted here, and then either getter throws a
	 * NullPointerException when it reads pawukonDay.
	 */
	public Lintang(BaliDate tgl) {
		this.tgl= tgl;
	}

	/**
	 * Variable untuk nama-nama lintang
	 */
	private String name[] = 
		{"Gajah", "Kiriman", "Jong sarad", "Tiwa tiwa","Sangka tikel",
		 "Bubu bolong", "Sungenge", "Uluku", "Pedati", "Kuda",
		 "Gajah mina", "Bade", "Magelut", "Peglangan", "Kala sungsang",
		 "Kukus", "Asu", "Kartika", "Naga", "Banyak angrem",
		 "Ru", "Patrem", "Lembu", "Sidamalung", "Tangis",
		 "Salah ukur", "Prau pegat", "Puwuh atarung", "Lawean", "Kelapa",
		 "Yuyu", "Lumbung", "Kumba", "Udang", "Begong"};
	
	/**
	 * Variable untuk makna-makna lintang
	 */
	private String makna[] = {//1
			"Pandai menyembunyikan perasaan yang sebenarnya, hingga tampak tetap" +
			" tenang dan sabar.\n\n" +
			"Mereka ini pandai bergaul dan mempunyai banyak kawan, tetapi " +
			"sayang sewaktu-waktu suka bersikeras dengan pendapatnya " +
			"sendiri yang belum tentu benar dan suka pula berlaku agak " +
			"angkuh.\n\nMereka ini pada umumnya kuat bekerja.",

			//2
			"Ramah tamah, sopan santun, hati-hati bertindak, pandai menyusun " +
			"kata-kata atau mengarang dan lekas merasa kagum serta kadang kala " +
			"putus asa karena di atas oleh kesulitan.",

			//3
			"Dalam pergaulan suka mengalah, suka membantu orang lain, gemar " +
			"mencari kemajuan dan suka melakukan penyelidikan-penyelidikan hal-hal" +
			" yang dianggap menarik.\n\nHanya sayang hatinya agak keras, mudah " +
			"tersinggung dan mudah cemburu.",
			
			//4
			"Sopan santun, ramah tamah, lemah lembut lembaganya dan pandai " +
			"menyusun kata-katanya hingga kerap kali pembicaraannya menarik " +
			"pendengarnya.\n\nTapi sayang telinganya tipis dan mudah tersinggung.",
			
			//5
			"Berangan-angan tinggi, banyak cita-citanya, pandai bergaul dan mempunyai" +
			" banyak kawan.\n\nHanya sayang suka dipuji dan suka pula mencampuri " +
			"urusan orang lain.",
			
			//6
			"Ramah tamah, manis budi bahasanya, jujur dan berangan-angan tinggi hingga" +
			" banyak disukai oleh orang budiman, tapi hatinya keras serta tabah " +
			"berani.",
			
			//7
			"Agak suka kemewahan, suka memperlihatkan kekayaan dan kepandaiannya," +
			" tapi umumnya berhati baik.",

			//8
			"Pandai menyembunyikan perasaan hati yang sebenarnya murah hati dan " +
			"dermawan, tapi hatinya keras.\n\nMereka ini punya bakat untuk " +
			"bekerja di sawah.",
			
			//9
			"Ramah tamah, sopan santun, lemah lembut lembaganya, berkelakuan " +
			"layak dan pandai menyusun kata-kata.\n\nWataknya agak keras, mudah " +
			"merasa tersinggung dan menyesal tapi mudah pula memberi maaf dan " +
			"melupakan dendam.\n\nUmumnya bakti terhadap orang tua, kepada sanak" +
			" keluarga, bahkan suka berkorban untuk mereka.",
			
			//10
			"Berbudi pekerti baik, gemar mencari kemajuan, rajin bekerja, " +
			"banyak cita-citanya.\n\nHanya sewaktu-waktu suka kukuh dengan " +
			"pendiriannya yang belum tentu benar.\n\nTidak suka mengalah, suka" +
			" mencampuri urusan orang lain dan suka cemburu.",
			
			//11
			"Bersikap hati-hati dan waspada, segala sesuatu ditimbangnya terlebih " +
			"dahulu dan tidak suka mencampuri urusan orang lain, tapi sewaktu-waktu" +
			" suka timbul sifat-sifatnya yang tergolong angkara murka.",
			
			//12
			"Cita-citanya tinggi, gemar mencari kemajuan lahir maupun bathin, hanya " +
			"sewaktu-waktu suka pamer atau memperlihatkan kepandaiannya atau " +
			"kekayaannya.",
			
			//13
			"Agak keras kadang-kadang suka kukuh dengan pendiriannya sendiri yang" +
			" belum tentu benar, tapi umumnya jujur, lemah lembut lembaganya, " +
			"berpikiran bersih, murah hati dan suka menolong sesamanya dan " +
			"suka berkorban guna sanak keluarganya.",
			
			//14
			"Suka pamer dan suka dipuji atau agak suka gila hormat, suka mengalah " +
			"dan tidak ingin berebutan.\n\nPun dalam pembicaraannya sewaktu-waktu " +
			"kelihatannya seolah-olah orang itu berhati keras, padahal tidak demikian.\n\n" +
			"Kemauan dan keinginan hati orang itu sebenarnya malah ingin berlaku " +
			"sopan santun, ramah tamah dan manis budi bahasanya.\n\nPada umumnya " +
			"orang ini suka pesiar.",
			
			//15
			"Pandai menahan perasaan hatinya serta pandai menyembunyikan perasaan " +
			"yang sebenarnya, hingga walaupun di dalam hatinya marah, tapi di " +
			"luarnya tetap tenang dan sabar.\n\nPandai memecahkan soal-soal yang " +
			"misterius.\n\nPada umumnya mereka ini sangat tepat untuk menjadi " +
			"diplomat.",
			
			//16
			"Berkelakuan layak, berwatak baik, sopan santun dan lemah lembut " +
				"lembaganya, tapi umunnnya berhati keras.",
				//17
			"Ramah tamah, manis budi bahasanya, suka berlaku hati-hati dan " +
			"waspada.\n\nBersikap baik sekali terhadap orang lain yang disukainya, " +
			"tapi suka kemewahan, hatinya keras dan suka cemburu.",
				//18
			"Umumnya berkelakuan layak, penuh rasa hati-hati, adil, suka " +
			"berkelakuan pelit, suka mewah dan sewaktu-waktu suka " +
			"memperlihatkan kepandaiannya atau kekayaannya.",
				//19
			"Penuh cita-cita, banyak kenangan, angan-angannya tinggi, berhati " +
			"baik, berkelakuan layak, lemah lembut lembaganya, tapi telinganya " +
			"tipis dan mudah merasa tersinggung.",
				//20
			"Umumnya jujur, berkelakuan layak.\n\ningin terus terang, suka " +
			"menolong kepada orang yang layak ditolong, murah hati dan dermawan," +
			" tapi hatinya amat keras hingga jika ia disalahkan, maka akan " +
			"mudah memutuskan hubungan.",
				//21
			"Mudah marah, tapi mudah sabar kembali mudah tersinggung dan mudah " +
			"menyesal, tapi mudah pula memberi maaf.\n\nHatinya agak rakus, tapi " +
			"sebenarnya baik serta pandai mengurus rumah tangga dan pandai " +
			"mengurus keuangan.",
				//22
			"Pandai menyembunyikan perasaan hatinya, pandai membela diri dalam " +
			"pembicaraan dan agak licik.\n\nAgak suka mewah dan sewaktu-waktu " +
			"suka memperlihatkan kekayaan atau kepandaiannya.\n\nOrang ini " +
			"cocok untuk menjadi advokat atau diplomat.",
				//23
			"Suka berlaku hati-hati, segala sesuatu ditimbangnya dengan baik, " +
			"tidak mudah gugup, tidak suka tergesa-gesa atau terburu nafsu, " +
			"agak jujur dan mengerti kesukaan orang lain.\n\nHanya jika sekali " +
			"telah marah maka kemarahannya itu sukar ditindasnya.",
				//24
			"Ramah tamah, lemah lembut lembaganya.\n\npandai menyusun kata-kata" +
			" dan jika berbicara maka pembicaraannya menyenangkan pihak " +
			"pendengarnya.\n\nTapi hatinya keras dan suka mencari-cari kesalahan " +
			"orang lain.",
				//25
			"Sopan santun.\n\nberkelakuan layak, agak adil dan bijaksana, " +
			"suka pula menolong kawan-kawannya yang berdekatan.\n\nTapi suka " +
			"mecampuri urusan orang lain.",
				//26
			"Bercita-cita tinggi, berkelakuan keras, gemar mencari kemajuan " +
			"lahir bathin serta suka dengan sanak keluarga.\n\nTapi hatinya " +
			"keras dan suka menyinggung atau menghina orang lain.",
				//27
			"Suka bergaul, baik hati, jujur dan mengenal kemanusiaan, tapi " +
			"suka dipuji dan suka memperlihatkan kekayaan atau kepandaiannya.",
				//28
			"Pandai mengurus rumah tangga, suka kemewahan, dan mudah merasa " +
			"kagum, tapi sewaktu-waktu suka kukuh dengan pendapat sendiri yang " +
			"belum tentu benar serta mudah merasa cemburu.",
				//29
			"Umumnya sabar, lemah lembut lembaganya, sopan santun, pandai " +
			"menyusun kata-kata, pandai menyembunyikan perasaan hati yang " +
			"sebenarnya dan pandai memegang harga diri.\n\nTapi sewaktu-waktu " +
			"suka kukuh dengan pendiriannya sendiri yang belum tentu benar dan " +
			"kadang-kadang dalam pembicaraan suka mengambil menangnya saja.",
				//30
			"Sopan santun, ramah tamah, dan lemah lembut lembaganya.\n\nTapi " +
			"sewaktu-waktu suka mencampuri urusan orang lain dan ingin mengetahui " +
			"hal-hal yang tidak patut diketahui.",
				//31
			"Hatinya agak lemah, tapi jika sudah marah lupa daratan hingga " +
			"kerapkali merasa menyesal sesudah insaf, ringan tangan-untuk " +
			"membantu orang lain dan murah hati serta suka menolong orang " +
			"yang disukai.\n\nRejekinya besar, tapi sedikit agak serakah.",
				//32
			"Berkelakuan layak, sopan santun, suka berlaku hati-hati dan " +
			"waspada serta agak besar juga rejekinya.\n\nTapi suka pamer atau " +
			"suka memperlihatkan kekayaan dan kepandaiannya, suka dipuji, " +
			"berhati keras dan berperasaan agak tajam, hingga mudah merasa " +
			"tersinggung dan menyesal.",
				//33
			"Berangan-angan tinggi, banyak cita-cita, suka berlaku adil, " +
			"waspada dan sopan santun, hanya sayang sewaktu-waktu suka " +
			"dipuji, suka memperlihatkan kekayaan atau kepandaiannya.\n\n" +
			"Berhati keras dan mudah merasa tersinggung serta suka dendam.",
				//34
			"Sopan santun serta lemah lembut lembaganya, pandai menyusun " +
			"kata-kata, murah hati, sabar, berhati baik, cakap untuk memegang" +
			" pekerjaan besar.",
				//35
			"Suka kemewahan, dapat menghargai kawan-kawannya, hanya sayang " +
			"suka mencampuri urusan orang lain."};	
	
	/**
	 * Returns the descriptive text for the lintang of the stored date. It uses the same index rule
	 * as getName, so the two results belong together.
	 */
	public String getMakna(){
		// The remainder places the day in a 35-day cycle. For example, 37 % 35 gives 2.
		int cycleDay = tgl.pawukonDay % 35;
		// Shifting by one treats remainder 1 as the first entry. Remainder 2 gives index 1
		// (Kiriman), and remainder 34 gives index 33 (Udang).
		int index =(cycleDay-1);
		// Remainder 0 would give -1, so that case wraps to the last entry. For example, pawukonDay
		// 70 gives 70 % 35 = 0, then index -1, then 34 (Begong).
		if(index<0){
			index = 34;
		}
		// After the wrap the index is always between 0 and 34, since any negative value becomes 34
		// and the largest unshifted result is 33. The lookup therefore stays inside the 35-entry
		// array.
		return this.makna[index];
	}
	
	/**
	 * Returns the lintang name for the stored date. These index steps repeat those in getMakna and
	 * must be kept identical to them, or the name and text would stop matching.
	 */
	public String getName(){
		// Example: pawukonDay 36 gives remainder 1 and index 0, so the name is Gajah. pawukonDay
		// 35 gives remainder 0 and, through the wrap below, index 34.
		int cycleDay = tgl.pawukonDay % 35;
		int index =(cycleDay-1);
		// Wraps remainder 0 to the final entry, Begong, exactly as getMakna does.
		if(index<0){
			index = 34;
		}
		return this.name[index];
	}
	
}
